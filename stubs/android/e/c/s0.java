/* Stand-in of the Facebook SDK's UiLifecycleHelper under its generated name. */
package e.c;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.facebook.widget.WebDialog;
import e.c.t0.u;
import java.util.UUID;

public class s0 {
	public final Activity a_5;
	/** The status callback kept on the active session; c moves it onto a session set active. */
	public final k0.h b;
	public final BroadcastReceiver c = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			k0 session = k0.j();
			if (session == null || b == null) return;
			if ("com.facebook.sdk.ACTIVE_SESSION_SET".equals(intent.getAction())) session.a(b);
			else session.w(b);
		}
	};
	public final a.b.b.b.a_2 d;
	/** The pending dialog call's id, kept in f. */
	public UUID e_4;
	public final u f = new u();

	public s0(Activity activity, k0.h callback) {
		a_5 = activity;
		b = callback;
		d = a.b.b.b.a_2.a(activity);
		k0.q(activity);
	}

	/** Cancels the pending dialog call, telling listener when given. */
	public void a(WebDialog.b_2 listener) {
		if (listener != null) listener.a(null, new t("The dialog call was canceled."));
		b();
	}

	/** Stops tracking the pending dialog call. */
	public void b() {
		if (e_4 != null) f.b.remove(e_4.toString());
		e_4 = null;
	}
}
