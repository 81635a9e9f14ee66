/*
 * Drives sharing a daily reading to Facebook and the login that comes before it. The first test
 * follows the reading row's Facebook icon to the intent it starts, then through FacebookActivity's
 * login button to the feed dialog it leaves behind. It then shares again to check that, once
 * logged in, no activity starts and a cancel is logged. The second test logs in with a given user
 * and checks that it is stored in AppPrefs and registered with the local server.
 */
package app.facebook;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import app.lbm.database.LbmDatabaseHelper;
import app.net.JsonHttpClient;
import app.prefs.AppPrefs;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.TestServer;
import br.com.ralviza.lbm.mestre.main.MainActivity;
import br.com.ralviza.lbm.mestre.socialnetwork.FacebookActivity;
import com.facebook.widget.LoginButton;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	/**
	 * Runs both before and after each test, so static fields set by one test are seen neither by
	 * the next test nor by other test classes.
	 */
	@Before
	@After
	public void reset() {
		e.c.k0.y(null);
		LoginButton.user = null;
		FacebookActivity.publishing = false;
		LbmDatabaseHelper.instance = null;
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the login button and idles the main looper so posted work runs. It then takes the
	 * activity through pause, stop and destroy; the dialog and the result code are checked after
	 * the activity is gone.
	 */
	private static Activity facebook(Intent intent) {
		ActivityController<FacebookActivity> fb = Robolectric.buildActivity(FacebookActivity.class, intent).setup();
		fb.get().findViewById(R.id.authButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return fb.pause().stop().destroy().get();
	}

	// Share on today's reading -> FacebookActivity with its extras; login -> feed dialog, RESULT_OK, publish; a second share goes straight to the dialog, cancel is logged.
	@Test
	public void shareReadingThroughLoginAndFeedDialog() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		// Waits for laid-out children, since getChildAt reads views from the list, not items from
		// the adapter.
		Await.until(() -> main.findViewById(R.id.listViewLeituraDiaria) != null
				&& ((ListView) main.findViewById(R.id.listViewLeituraDiaria)).getChildCount() > 0);
		android.view.View row = ((ListView) main.findViewById(R.id.listViewLeituraDiaria)).getChildAt(0);
		row.findViewById(R.id.iconFacebook).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
		String title = text(row, R.id.tituloLeituraDiaria), verses = text(row, R.id.textoLeituraDiaria);
		// Today's date; the assertion fails if the test spans midnight between the row being built
		// and this line.
		String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals(title, intent.getStringExtra("titulo"));
		assertEquals(verses, intent.getStringExtra("texto"));
		assertEquals(text(row, R.id.capituloLeituraDiaria), intent.getStringExtra("capitulo"));
		assertEquals(date, intent.getStringExtra("data"));

		Activity fb = facebook(intent);
		AlertDialog feed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(feed).getTitle().toString());
		String message = text(feed.getWindow().getDecorView(), android.R.id.message);
		assertTrue(message, message.contains(date) && message.contains(verses));
		// The activity has already finished with RESULT_OK while the feed dialog is still
		// unanswered.
		assertTrue(fb.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
		// Idling runs whatever the positive click posted before the second share starts.
		feed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After a completed login, a second share must show a fresh feed dialog directly and start
		// no activity.
		row.findViewById(R.id.iconFacebook).performClick();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(feed, again);
		assertNull(shadowOf(main).getNextStartedActivity());
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The numeric post id is stripped from each log message, so the expected text does not
		// depend on it.
		assertEquals("POSTED STORY|PUBLISH CANCELLED", String.join("|", ShadowLog.getLogsForTag("FacebookActivity").stream()
				.map(l -> l.msg.replaceAll(", ID: \\d+", "")).toArray(String[]::new)));
		// The static publishing flag must be false again after the cancelled publish.
		assertFalse(FacebookActivity.publishing);
	}

	// A user given at login is stored, marks Facebook connected and is registered with the server under the Id it answers.
	@Test
	public void loginWithUserStoresAndRegistersIt() throws Exception {
		TestServer.start();
		// The current time as the Facebook id gives each run a new id, because TestServer reuses
		// any server already listening on its port.
		String id = String.valueOf(System.currentTimeMillis());
		Map<String, Object> props = new HashMap<>();
		props.put("id", id);
		props.put("first_name", "Ana");
		props.put("last_name", "Silva");
		props.put("email", "ana@example.com");
		LoginButton.user = new e.c.u0.f(props);
		Activity fb = facebook(new Intent());
		// Registration finishes asynchronously; the stored server id stays 0 until the server has
		// answered.
		Await.until(() -> AppPrefs.getFacebookUserId(fb) != 0);
		FacebookUser user = AppPrefs.getFacebookUser(fb);
		assertTrue(AppPrefs.isFacebookConnected(fb));
		assertEquals(id, String.valueOf(user.facebookId));
		assertEquals("Ana Silva ana@example.com", user.firstName + " " + user.lastName + " " + user.email);
		HashMap<String, String> identity = new HashMap<>();
		identity.put("FacebookId", id);
		// Posting the same FacebookId again must return the Id already stored. This holds only if
		// the server answers a known FacebookId with its existing user rather than creating
		// another.
		int serverId = JsonHttpClient.postJson(fb.getString(R.string.url_usuario_facebook_user), identity)
				.getJSONObject("FacebookUser").getInt("Id");
		assertEquals(serverId, (int) AppPrefs.getFacebookUserId(fb));
	}
}
