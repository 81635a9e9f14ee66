/* Stand-in of the Facebook SDK's AuthorizationClient under its generated name: hands a login result to its session. */
package e.c;

import android.content.Intent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class k {
	public final k0 a;
	/** The pending request, and the handler of the login activity's result. */
	public c_2 h;
	public final d b = new d();

	public k(k0 session) { a = session; }

	/** A pending authorization request, made under request code c. */
	public static class c_2 {
		public final int c;
		public c_2(int requestCode) { c = requestCode; }
	}

	/** A login result: a the token (null when it failed), b the permissions, c the error message. */
	public static class i implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String a, c;
		public final ArrayList<String> b;

		public i(String token, List<String> permissions, String error) {
			a = token;
			b = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
			c = error;
		}
	}

	public class d {
		/** Ends the pending request with the k.i the result carries (a failure when none). */
		public boolean e(int requestCode, int resultCode, Intent data) {
			if (h == null || h.c != requestCode) return false;
			i result = data == null ? null : (i) data.getSerializableExtra("com.facebook.LoginActivity:Result");
			h = null;
			a.o(resultCode, result != null ? result : new i(null, null, "No login result."));
			return true;
		}
	}
}
