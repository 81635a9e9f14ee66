/* Stand-in: the support library's LocalBroadcastManager under its generated name, handing on to support-v4 r7. */
package a.b.b.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class a_2 {
	public final LocalBroadcastManager manager;

	public a_2(LocalBroadcastManager manager) { this.manager = manager; }

	public static a_2 a(Context context) { return new a_2(LocalBroadcastManager.getInstance(context)); }

	public void b(BroadcastReceiver receiver, IntentFilter filter) { manager.registerReceiver(receiver, filter); }

	public void d(BroadcastReceiver receiver) { manager.unregisterReceiver(receiver); }
}
