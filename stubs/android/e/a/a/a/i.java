/* Stand-in for the billing library: a billing result (response code and maybe a debug message). */
package e.a.a.a;

public class i {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int DEVELOPER_ERROR = 5;
	public static final int SERVICE_DISCONNECTED = -1;
	public static final int SERVICE_TIMEOUT = -3;

	private final int code;
	private final String message;

	public i(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** The response code. */
	public int a() { return code; }

	/** The debug message, or null. */
	public String b() { return message; }

	@Override
	public String toString() { return "code " + code + (message == null ? "" : ": " + message); }
}
