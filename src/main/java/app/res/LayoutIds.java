/*
 * Exposes a single layout resource id through a public static array.
 */
package app.res;

public final class LayoutIds {
    public static final int[] ids = new int[] {
            2130968582
    };
}
