/* Stand-in of the Facebook SDK's token cache (kept in shared preferences) under its generated name. */
package e.c;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class q0 {
	public final SharedPreferences prefs;

	public q0(Context context) { prefs = context.getSharedPreferences("com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY", Context.MODE_PRIVATE); }

	/** The cached token, or null; and the permissions cached with it. */
	String cachedToken() { return prefs.getString("token", null); }
	ArrayList<String> cachedPermissions() { return new ArrayList<>(prefs.getStringSet("permissions", new HashSet<String>())); }

	/** Stores the token with its permissions; a null token clears the cache. */
	void save(String token, List<String> permissions) {
		if (token == null) prefs.edit().clear().commit();
		else prefs.edit().putString("token", token).putStringSet("permissions", new HashSet<>(permissions)).commit();
	}
}
