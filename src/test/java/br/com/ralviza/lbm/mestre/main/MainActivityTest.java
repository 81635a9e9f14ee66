/*
 * Drives the main screen with Robolectric: the tab bar and its fragments, the subscriber login and
 * logout dialogs, the settings popup, and fragment loads that finish after the activity is
 * destroyed. The helpers idle the main looper before reading views or the latest AlertDialog, so
 * posted work has run first. Login state lives in the shared preferences, which start writes
 * before the activity is built. Only logoutThenLoginFails starts the test server.
 */
package br.com.ralviza.lbm.mestre.main;

import br.com.ralviza.lbm.mestre.Await;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabWidget;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import app.dailyreading.DailyReadingFragment;
import app.glossary.GlossaryFragment;
import app.lbm.database.LbmDatabaseHelper;
import app.prefs.AppPrefs;
import app.quarter.QuarterFragment;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.TestServer;
import br.com.ralviza.lbm.mestre.biblia.BibliaFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SharedPreferences prefs;
	private MainActivity main;

	@Before
	public void setUp() {
		LbmDatabaseHelper.instance = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Depth-first search for a visible TextView whose whole text equals text. A hidden match
	 * doesn't count, so it tells which tab title or menu title is on screen. LaunchActivityTest
	 * uses it too.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * Preferences are written before buildActivity so the activity starts already logged in.
	 */
	private void start(boolean loggedIn) {
		if (loggedIn) prefs.edit().putString("USER_LOGIN", "main1").putString("USER_NAME", "Bia Souza").putString("USER_CREATE_DATE", "2024-03-04 10:30").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Searches the whole decor view, which also holds the action bar and its menu titles.
	 */
	private boolean menuShows(String text) {
		shadowOf(getMainLooper()).idle();
		return shows(main.getWindow().getDecorView(), text);
	}

	private AlertDialog dialog() {
		shadowOf(getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Clicks the positive button and returns the latest dialog afterwards: either the same one or
	 * one that the click opened.
	 */
	private AlertDialog click(AlertDialog d) {
		d.getButton(BUTTON_POSITIVE).performClick();
		return dialog();
	}

	/**
	 * Opens the subscriber dialog from the menu, checks its title, fills in user and password and
	 * confirms. Returns the dialog that follows, whose message the callers check.
	 */
	private AlertDialog login(String user, String password) {
		shadowOf(main).clickMenuItem(R.id.menu_assinante);
		AlertDialog d = dialog();
		assertEquals(main.getString(R.string.digite_seus_dados_assinante), String.valueOf(shadowOf(d).getTitle()));
		((EditText) d.findViewById(R.id.usuario)).setText(user);
		((EditText) d.findViewById(R.id.senha)).setText(password);
		return click(d);
	}

	/**
	 * Robolectric records the latest popup shown, and that is the one the settings item opened.
	 */
	private PopupMenu settings() {
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	@Test // four tabs, the first selected and shown; choosing each marks it and shows its fragment
	public void tabsSelectAndShowTheirFragment() throws Exception {
		start(false);
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		String[] titles = {"Trimestre", "Bíblia", "Glossário", "Leitura diária"};
		int[] ids = {R.id.tabTrimestre, R.id.tabBiblia, R.id.tabGlossario, R.id.tabLeituraDiaria};
		Class<?>[] types = {QuarterFragment.class, BibliaFragment.class, GlossaryFragment.class, DailyReadingFragment.class};
		for (int chosen = 0; chosen < 4; chosen++) {
			// Tab 0 is selected at start; each of the others is chosen by clicking its tab view.
			if (chosen > 0) tabs.getChildTabViewAt(chosen).performClick();
			shadowOf(getMainLooper()).idle();
			for (int j = 0; j < 4; j++) {
				boolean selected = j == chosen;
				TextView title = tabs.getChildTabViewAt(j).findViewById(R.id.tabTitle);
				assertEquals(titles[j], title.getText().toString());
				// The selected tab has a bold title, the azul_face colour and a visible indicator.
				// Each other tab has non-bold text, black colour and an invisible (not gone)
				// indicator.
				assertEquals(selected, title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD);
				assertEquals(main.getColor(selected ? R.color.azul_face : R.color.black), title.getCurrentTextColor());
				assertEquals(selected ? View.VISIBLE : View.INVISIBLE, tabs.getChildTabViewAt(j).findViewById(R.id.tabSelectedIndicador).getVisibility());
				// Each tab has its own container. Only the selected one holds a shown fragment of
				// the expected class; the others hold no fragment or a hidden one.
				Fragment f = main.getSupportFragmentManager().findFragmentById(ids[j]);
				assertEquals(selected, f != null && f.getView().isShown());
				if (selected) assertEquals(types[j], f.getClass());
			}
		}
		ListView readings = main.findViewById(R.id.listViewLeituraDiaria);
		// Waits for the daily-reading list to get its adapter, so the load started by the last tab
		// has finished when the test ends.
		Await.until(() -> readings.getAdapter() != null);
	}

	@Test // the glossary and daily readings still loading when the screen closes never reach its gone views
	public void closingWhileTabsLoad() {
		List<Runnable> queued = new ArrayList<>();
		// Async tasks are queued instead of run, so the loads of tabs 2 and 3 can be held until
		// after the destroy.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TabWidget tabs = c.get().findViewById(android.R.id.tabs);
		tabs.getChildTabViewAt(2).performClick();
		tabs.getChildTabViewAt(3).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, queued.size());
		c.pause().stop().destroy();
		// Runs the held loads and then their posted results against the destroyed activity; the
		// test passes if nothing throws.
		queued.forEach(Runnable::run);
		shadowOf(getMainLooper()).idle();
	}

	@Test // logged-in menu, Desconectar clears the login, then the server refuses any login
	public void logoutThenLoginFails() throws Exception {
		TestServer.start();
		start(true);
		// When logged in, the menu item reads Sair and its dialog asks, by user name, whether to
		// disconnect.
		assertTrue(menuShows("Sair"));
		shadowOf(main).clickMenuItem(R.id.menu_assinante);
		AlertDialog d = dialog();
		assertEquals("Bia Souza, deseja desconectar sua conta de assinante?", message(d));
		click(d);
		assertFalse(AppPrefs.isLoggedIn(main));
		assertNull(AppPrefs.getUserLogin(main));
		assertTrue(menuShows("Assinante"));
		// The test server refuses this login, so the dialog shown after the attempt eventually
		// carries login_failed.
		login("qualquer", "senha1");
		Await.until(() -> message(dialog()).equals(main.getString(R.string.login_failed)));
		assertEquals(main.getString(R.string.login_failed), message(dialog()));
		assertFalse(AppPrefs.isLoggedIn(main));
		assertTrue(menuShows("Assinante"));
	}

	@Test // an empty user or password, or no network, each gives its message
	public void loginNeedsFieldsAndNetwork() {
		start(false);
		// An empty user gives user_pass_needed, and so does a password made of one space.
		assertEquals(main.getString(R.string.user_pass_needed), message(login("", "senha1")));
		assertEquals(main.getString(R.string.user_pass_needed), message(login("ana", " ")));
		// With no active network, otherwise valid input gives Internet_error instead.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(main.getString(R.string.Internet_error), message(login("ana", "senha1")));
	}

	@Test // "Minha conta" shows name and login and disconnects; "Sobre" opens CreditosActivity
	public void settingsPopup() {
		start(true);
		// The popup's action is run through its menu rather than by tapping a view.
		settings().getMenu().performIdentifierAction(R.id.menu_popup_minhaconta, 0);
		AlertDialog d = dialog();
		assertEquals("Bia Souza", ((TextView) d.findViewById(R.id.text_content_name)).getText().toString());
		assertEquals("main1", ((TextView) d.findViewById(R.id.text_content_cpf)).getText().toString());
		click(d);
		assertFalse(AppPrefs.isLoggedIn(main));
		assertNull(AppPrefs.getUserName(main));
		PopupMenu popup = settings();
		// Once logged out, the popup has no Minha conta item, but Sobre remains.
		assertNull(popup.getMenu().findItem(R.id.menu_popup_minhaconta));
		popup.getMenu().performIdentifierAction(R.id.menu_popup_sobre, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CreditosActivity.class.getName(), next.getComponent().getClassName());
		CreditosActivity about = Robolectric.buildActivity(CreditosActivity.class, next).setup().get();
		// The credits show name and version as one TextView on two lines.
		assertTrue(shows(about.findViewById(android.R.id.content), "LBM Mestre\nVersão 1.0"));
	}
}
