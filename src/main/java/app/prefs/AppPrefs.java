/*
 * Stores and reads the app's user, Facebook and Bible-reading settings in one private
 * SharedPreferences file, with each static method opening the file from the given Context and
 * committing writes synchronously. CommentSync reads the same file through prefsName, so the key
 * strings here are shared with it. A user counts as logged in only when a login, a name and a
 * parseable create date are all stored. Storing a non-null login also starts a background
 * registration through CommentSync, whose result comes back through setFacebookUserId.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.facebook.FacebookUser;
import app.ui.CommentSync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPrefs {

	/**
	 * Concatenating the Class object with "" uses Class.toString(), so the file name is "class
	 * app.prefs.AppPrefs"; moving or renaming the class changes which file is read.
	 */
	public static final String prefsName = AppPrefs.class + "";

	public static FacebookUser getFacebookUser(Context ctx) {
		SharedPreferences sharedPrefs = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

		long facebookId = sharedPrefs.getLong("PREF_FACEBOOK_ID", 0L);

		// A stored id of 0, which is also the default when the key is absent, means no Facebook
		// user, so callers get null and must check for it before reading fields.
		if (facebookId == 0) {
			return null;
		}

		FacebookUser facebookUser = new FacebookUser();

		facebookUser.facebookId = sharedPrefs.getLong("PREF_FACEBOOK_ID", 0);
		// Profile strings default to null when not stored, so a returned user may have only
		// facebookId set.
		facebookUser.firstName = sharedPrefs.getString("PREF_FACEBOOK_FIRST_NAME", null);
		facebookUser.lastName = sharedPrefs.getString("PREF_FACEBOOK_LAST_NAME", null);
		facebookUser.email = sharedPrefs.getString("PREF_FACEBOOK_EMAIL", null);

		return facebookUser;
	}

	public static boolean isLoggedIn(Context context) {
		boolean loggedIn = false;

		String login = getUserLogin(context);
		String name = getUserName(context);
		Date userCreateData = getUserCreateData(context);

		// All three values are required, and a create date that fails to parse also counts as
		// logged out, because getUserCreateData then returns null.
		if (login != null && name != null && userCreateData != null) {
			loggedIn = true;
		}

		return loggedIn;
	}

	public static int getBibliaFontSize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		return prefs.getInt("PREF_BIBLIA_FONT_SIZE", 18);
	}

	public static String getUserLogin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		return prefs.getString("USER_LOGIN", null);
	}

	public static String getUserName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		return prefs.getString("USER_NAME", null);
	}

	private static Date getUserCreateData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		String date = prefs.getString("USER_CREATE_DATE", null);
		if (date != null) {
			// Parses with the same pattern setUserCreateDate writes, in the default time zone;
			// hour and minute are unpadded and seconds are not stored, so a round trip drops them.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m");
			Date dateObj = null;
			try {
				dateObj = formatter.parse(date);
			} catch (ParseException e) {
				
			}
			// Still null when parsing failed, which isLoggedIn reads as not logged in.
			return dateObj;
		}
		return null;
	}

	public static Integer getFacebookUserId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Returns 0 when no server id is stored, because setFacebookUserId removes the key for 0.
		Integer idFacebookUser = prefs.getInt("PREF_USUARIO_FACEBOOK_USER_ID", 0);
		return idFacebookUser;
	}

	public static Boolean isFacebookConnected(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		boolean facebookConnected = prefs.getBoolean("PREF_FACEBOOK_CONNECT", false);
		return facebookConnected;
	}

	public static void clearFlag(Context context, final String flag) {
		if (flag == null)
			return;
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		// After commit, any reader calling getBoolean(flag, false) gets false, whether the key
		// holds false or is absent.
		edit.putBoolean(flag, false);
		edit.remove(flag);
		edit.commit();
	}

	public static void setBibliaBook(Context context, String bibliaBook) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putString("PREF_BIBLIA_LIVRO", bibliaBook);
		edit.commit();
	}

	public static void setBibliaChapter(Context context, int bibliaChapter) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putInt("PREF_BIBLIA_CAPITULO", bibliaChapter);
		edit.commit();
	}

	public static void setBibliaBookFull(Context context, String bibliaBookFull) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putString("PREF_BIBLIA_LIVRO_FULL", bibliaBookFull);
		edit.commit();
	}

	public static void setFacebookConnected(Context context, Boolean flag) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putBoolean("PREF_FACEBOOK_CONNECT", flag);
		edit.commit();
	}

	public static void setFlag(Context context, final String flag) {
		if (flag == null)
			return;
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putBoolean(flag, true);
		edit.commit();
	}

	@SuppressLint("SimpleDateFormat")
	public static void setUserCreateDate(Context context, Date value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		// Null removes the key, which makes isLoggedIn false until a date is stored again.
		if (value == null) {
			edit.remove("USER_CREATE_DATE");
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m");
			String dateAsString = formatter.format(value);
			edit.putString("USER_CREATE_DATE", dateAsString);
		}
		edit.commit();
	}

	public static void setUserLogin(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		if (value == null) {
			edit.remove("USER_LOGIN");
			edit.commit();
		} else {
			// The login is committed before the sync starts so that FacebookUserSyncTask can read
			// it; that task sends the login only if isLoggedIn also finds a name and create date
			// when it runs, and the task does not run at all when offline.
			edit.putString("USER_LOGIN", value);
			edit.commit();
			new CommentSync().syncFacebookUser(context);
		}
	}

	public static void setUserName(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = settings.edit();
		if (value == null) {
			edit.remove("USER_NAME");
		} else {
			edit.putString("USER_NAME", value);
		}
		edit.commit();
	}

	public static void setFacebookUserId(Context context, int idFacebookUser) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = prefs.edit();
		// Id 0 clears the registration by removing the id and setting PREF_USUARIO_FACEBOOK_USER
		// false, which makes CommentSyncTask skip both upload and download; a non-zero id turns
		// the flag back on.
		if (idFacebookUser == 0) {
			edit.putBoolean("PREF_USUARIO_FACEBOOK_USER", false);
			edit.remove("PREF_USUARIO_FACEBOOK_USER_ID");
		} else {
			edit.putInt("PREF_USUARIO_FACEBOOK_USER_ID", idFacebookUser);
			edit.putBoolean("PREF_USUARIO_FACEBOOK_USER", true);
		}
		edit.commit();
	}

}
