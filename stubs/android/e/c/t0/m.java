/* Stand-in of the Facebook SDK's like controller session receiver under its generated name. */
package e.c.t0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a session change the live like controllers are dropped and the cache suffix moves on, so another user's likes are not reused. */
public class m extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		l.c.clear();
		l.j++;
		l.k.getSharedPreferences("com.facebook.LikeActionController.CONTROLLER_STORE_KEY", Context.MODE_PRIVATE).edit().putInt("OBJECT_SUFFIX", l.j).commit();
	}
}
