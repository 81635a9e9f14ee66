/*
 * Shows one centered text view with the app name and, on a second line, the installed version name
 * this app's package reports.
 */
package br.com.ralviza.lbm.mestre.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import br.com.ralviza.lbm.mestre.R;

/**
 * The about screen: the app's name and its installed version.
 */
public class CreditosActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		// If the lookup fails, the stack trace is printed and the version keeps its initial value,
		// so the screen still opens.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.versao) + " " + version);
		setContentView(text);
	}
}
