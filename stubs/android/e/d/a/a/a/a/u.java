/* Stand-in for the billing library's logging helper. */
package e.d.a.a.a.a;

import android.util.Log;

public class u {
	/** Logs a warning. */
	public static void e(String tag, String message) { Log.w(tag, message); }
}
