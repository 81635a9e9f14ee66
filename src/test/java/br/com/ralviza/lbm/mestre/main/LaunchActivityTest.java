/*
 * Runs the launch screen against the local test server started in setUp and checks what it leaves
 * in the shared preferences and which activity it opens next. Each launch waits until a preference
 * shows that registration has finished. serverId then posts the same identity to the same
 * endpoint, giving the id to compare. The main looper is advanced by hand to place the splash
 * delay between 1.9 and 2 seconds.
 */
package br.com.ralviza.lbm.mestre.main;

import br.com.ralviza.lbm.mestre.Await;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TabWidget;
import app.lbm.database.LbmDatabaseHelper;
import app.net.JsonHttpClient;
import app.prefs.AppPrefs;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.TestServer;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	private static final String ID = "PREF_USUARIO_FACEBOOK_USER_ID";
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		LbmDatabaseHelper.instance = null;
		TestServer.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
	}

	private LaunchActivity launch(BooleanSupplier done) throws Exception {
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Returns only once the condition holds, so the assertions that follow see the finished
		// registration.
		Await.until(done);
		return a;
	}

	/**
	 * Posts the identity as JSON to the registration URL and reads FacebookUser.Id from the
	 * answer. For an identity already registered, this should equal the id the launch stored.
	 */
	private int serverId(String key, String value) throws Exception {
		HashMap<String, String> identity = new HashMap<>();
		identity.put(key, value);
		return JsonHttpClient.postJson(RuntimeEnvironment.getApplication().getString(R.string.url_usuario_facebook_user), identity)
				.getJSONObject("FacebookUser").getInt("Id");
	}

	@Test // splash, versionCode kept, logged-in user registered, MainActivity with four tabs after 2 s
	public void startRegistersUserAndOpensMain() throws Exception {
		prefs.edit().putString("USER_LOGIN", "launch1").putString("USER_NAME", "Ana").putString("USER_CREATE_DATE", "2024-01-02 9:5").commit();
		LaunchActivity launch = launch(() -> prefs.getInt(ID, 0) != 0);
		assertTrue(MainActivityTest.shows(launch.findViewById(android.R.id.content), "LBM Mestre"));
		assertEquals(serverId("UsuarioAssinante", "launch1"), prefs.getInt(ID, 0));
		assertEquals(1, prefs.getInt("LAST_INSTALL_VERSION", 0));
		// Advancing 1900 ms starts nothing; the next 100 ms reach 2 s and start MainActivity,
		// whose intent is then used to build it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(launch).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		assertEquals(4, tabs.getTabCount());
		for (String t : new String[] {"Trimestre", "Bíblia", "Glossário", "Leitura diária"}) assertTrue(t, MainActivityTest.shows(tabs, t));
	}

	@Test // no identity clears the stored id; a Facebook-connected user gets the server's id
	public void registrationFollowsIdentity() throws Exception {
		// Starts with a stale id and flag but no login or Facebook connection, so the launch must
		// remove the id and reset the flag.
		prefs.edit().putInt(ID, 7).putBoolean("PREF_USUARIO_FACEBOOK_USER", true).commit();
		launch(() -> !prefs.contains(ID));
		assertFalse(prefs.contains(ID));
		assertFalse(prefs.getBoolean("PREF_USUARIO_FACEBOOK_USER", true));
		// A Facebook connection with id 4242 is registered under the FacebookId key.
		prefs.edit().putBoolean("PREF_FACEBOOK_CONNECT", true).putLong("PREF_FACEBOOK_ID", 4242L).putString("PREF_FACEBOOK_FIRST_NAME", "Rui").commit();
		launch(() -> prefs.getInt(ID, 0) != 0);
		assertEquals(serverId("FacebookId", "4242"), prefs.getInt(ID, 0));
	}
}
