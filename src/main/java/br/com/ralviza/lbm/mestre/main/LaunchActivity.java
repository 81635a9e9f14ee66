/*
 * Shows the launch layout and starts MainActivity two seconds later. Meanwhile it starts a
 * CommentSync user sync and queues a save of the installed version code to the app's private
 * preferences. onCreate reads versionCode from the package info first, and the saver posted to the
 * main-thread handler reads it back after onCreate has returned.
 */
package br.com.ralviza.lbm.mestre.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import br.com.ralviza.lbm.mestre.R;

import app.prefs.AppPrefs;
import app.ui.CommentSync;

public class LaunchActivity extends Activity {

    /**
     * Stays 0 if the package info lookup fails; InstallVersionSaver reads it later.
     */
    public Integer versionCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The 2000 ms delay counts from this call, while the sync and the preference save below go
        // ahead meanwhile.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                //Cria a intenção de troca de Activity
                Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                //Iniciando a Main Activity
                startActivity(intent);
            }
        }, 2000);
        CommentSync commentSync = new CommentSync();
        commentSync.syncFacebookUser(this);
        // Posting defers the save until after onCreate returns; it then runs on the main thread.
        new Handler().post(new InstallVersionSaver(this));
    }

    /**
     * An inner class, so run uses the enclosing activity's versionCode field and
     * getSharedPreferences.
     */
    public class InstallVersionSaver implements Runnable {
        public InstallVersionSaver(Context context) {
        }

        @Override
        public void run() {
            SharedPreferences prefs = getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The null check covers the boxed Integer field, and commit writes synchronously
            // before returning.
            editor.putInt("LAST_INSTALL_VERSION", versionCode == null ? 0 : versionCode);
            editor.commit();
        }
    }

    /**
     * Returning false means this screen shows no options menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
