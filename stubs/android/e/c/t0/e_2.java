/* Stand-in of the Facebook SDK's FileLruCache under its generated name: strings kept in preferences named by tag. */
package e.c.t0;

import android.content.Context;
import android.content.SharedPreferences;

public class e_2 {
	public final SharedPreferences a;
	public final e_3 b;

	public e_2(Context context, String tag, e_3 limits) {
		a = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		b = limits;
	}

	/** The value stored under key, or null. */
	public String a(String key) { return a.getString(key, null); }

	/** Stores value under key; a new key past b.a entries empties the cache first. */
	public void b(String key, String value) {
		if (!a.contains(key) && a.getAll().size() >= b.a) a.edit().clear().commit();
		a.edit().putString(key, value).commit();
	}

	/** The limits: a the most entries kept. */
	public static class e_3 {
		public int a = 1024;
	}
}
