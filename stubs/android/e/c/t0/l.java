/* Stand-in of the Facebook SDK's LikeActionController (generated name): keeps whether an object is liked,
 * per object key, live in c and in the cache b, and takes the like dialog's result. */
package e.c.t0;

import android.content.Context;
import android.os.Handler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class l {
	public static final String a_5 = "LikeActionController";
	public static Context k;
	/** The key of the controller waiting for a dialog result, or null. */
	public static String g;
	public static boolean i;
	public static Handler f;
	/** Suffix of the cache keys, moved on by m when the session changes. */
	public static int j;
	public static e_2 b;
	public static final a_2 e_4 = new a_2();
	static final Map<String, l> c = new ConcurrentHashMap<>();

	public final String d;
	public boolean a;

	l(String key, boolean liked) { d = key; a = liked; }

	public static void e(Context context) { if (k == null) k = context.getApplicationContext(); }
	/** The live controller for key, or null. */
	public static l g(String key) { return key == null ? null : c.get(key); }

	/** Takes the liked state from the result's data, caches it and ends the wait for a result. */
	public static void h(j result, l controller) {
		if (result.c != null) controller.a = result.c.getBooleanExtra("object_is_liked", controller.a);
		if (b != null) b.b(controller.d + "|" + j, controller.a ? "1" : "0");
		g = null;
		k.getSharedPreferences("com.facebook.LikeActionController.CONTROLLER_STORE_KEY", Context.MODE_PRIVATE).edit().remove("PENDING_CONTROLLER_KEY").commit();
	}

	/** Brings up the controller for key from the cache and hands it the result. */
	public static class c_2 implements Runnable {
		public final String key;
		public final j result;
		public c_2(String key, j result) { this.key = key; this.result = result; }

		@Override
		public void run() {
			l controller = g(key);
			if (controller == null) c.put(key, controller = new l(key, b != null && "1".equals(b.a(key + "|" + j))));
			h(result, controller);
		}
	}

	/** The work queue: runs items in order on f's looper (at once while f is not set). */
	public static class a_2 {
		public void a(Runnable item) {
			if (f != null) f.post(item);
			else item.run();
		}
	}
}
