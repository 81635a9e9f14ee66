/*
 * Static helpers over 1-based integer codes. Zero or an unknown code is rejected by throw null,
 * which raises a NullPointerException.
 */
package app.pdfview;

public class EnumNames {
    public static int[] valueSetA;
    public static int[] valueSetB;
    public static int[] valueSetC;
    public static int[] valueSetD;
    public static int[] valueSetE;
    public static int[] valueSetF;
    public static int[] valueSetG;

    public static boolean matches(int value, int targetValue) {
        // Zero is rejected even when targetValue is also zero.
        if (value == 0) throw null;
        return value == targetValue;
    }

    /**
     * Converts a 1-based code to a 0-based one. For example, 3 becomes 2, while 0 throws.
     */
    public static int toZeroBased(int value) {
        if (value == 0) throw null;
        return value - 1;
    }

    /**
     * Codes 1 to 6 map to fixed reason names. Any other value throws, as resultStatusName does
     * beyond 1 to 3.
     */
    public static String eventReasonName(int value) {
        if (value == 1) return "EXPLICIT";
        if (value == 2) return "TIMER";
        if (value == 3) return "SESSION_CHANGE";
        if (value == 4) return "PERSISTED_EVENTS";
        if (value == 5) return "EVENT_THRESHOLD";
        if (value == 6) return "EAGER_FLUSHING_EVENT";
        throw null;
    }

    public static String resultStatusName(int value) {
        if (value == 1) return "success";
        if (value == 2) return "cancel";
        if (value == 3) return "error";
        throw null;
    }
}
