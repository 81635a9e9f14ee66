/* Stand-in of the Facebook SDK's token cache (kept in shared preferences) under its generated name. */
package e.c;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class q0 {
	public final SharedPreferences a;

	public q0(Context context) { a = context.getSharedPreferences("com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY", 0); }

	/** The cached token, or null; and the permissions cached with it. */
	String b() { return a.getString("token", null); }
	ArrayList<String> c() { return new ArrayList<>(a.getStringSet("permissions", new HashSet<String>())); }

	/** Stores the token with its permissions; a null token clears the cache. */
	void d(String token, List<String> permissions) {
		if (token == null) a.edit().clear().commit();
		else a.edit().putString("token", token).putStringSet("permissions", new HashSet<>(permissions)).commit();
	}
}
