/* Stand-in of the Facebook SDK's argument check and dialog result hand-off under a generated name. */
package a.b.a;

import android.app.Activity;
import android.content.Intent;
import com.facebook.widget.WebDialog;
import e.c.r;
import e.c.v0.c_2;

public class a_2 {
	/** Throws NullPointerException naming the argument when it is null. */
	public static void h(Object argument, String name) {
		if (argument == null) throw new NullPointerException("Argument '" + name + "' cannot be null");
	}

	/** Hands a pending call's result to listener (if any): its extras, or an r with the error it names. */
	public static boolean f(Activity activity, c_2 call, int requestCode, Intent data, WebDialog.b_2 listener) {
		if (call == null || call.c != requestCode) return false;
		if (listener != null) {
			String error = data == null ? null : data.getStringExtra("com.facebook.platform.status.ERROR_DESCRIPTION");
			if (error == null) listener.a(data == null ? null : data.getExtras(), null);
			else listener.a(null, new r(error));
		}
		return true;
	}
}
