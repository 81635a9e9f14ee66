/* Stand-in for the billing library: the fixed billing results. */
package e.a.a.a;

public class x {
	public static final i a = new i(i.OK, null);
	public static final i c = new i(i.USER_CANCELED, "The purchase was not made.");
	public static final i f = new i(i.DEVELOPER_ERROR, "Invalid arguments.");
	public static final i l = new i(i.SERVICE_DISCONNECTED, "The billing service is not connected.");
	public static final i n = new i(i.SERVICE_TIMEOUT, "The query timed out.");
}
