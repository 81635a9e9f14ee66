/* Stand-in of the Facebook SDK's Utility under its generated name. */
package e.c.t0;

public class z {
	/** True when s is null or empty. */
	public static boolean j(String s) { return s == null || s.length() == 0; }
}
