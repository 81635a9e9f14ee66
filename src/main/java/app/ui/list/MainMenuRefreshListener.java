/*
 * Does the same as MainMenuDialogListener: on any button it sets the login, name and creation date
 * preferences to null and rebuilds MainActivity's options menu.
 */
package app.ui.list;

import android.content.DialogInterface;

import app.prefs.AppPrefs;

import br.com.ralviza.lbm.mestre.main.MainActivity;

public class MainMenuRefreshListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public MainMenuRefreshListener(MainActivity mainActivity) { activity = mainActivity; }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppPrefs.setUserLogin(activity, null);
        AppPrefs.setUserName(activity, null);
        AppPrefs.setUserCreateDate(activity, null);
        activity.invalidateOptionsMenu();
    }
}
