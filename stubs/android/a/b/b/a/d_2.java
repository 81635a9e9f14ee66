/* Stand-in: the support library's FragmentActivity under its generated name, handing on to support-v4 r7. */
package a.b.b.a;

import android.support.v4.app.FragmentActivity;

public class d_2 extends FragmentActivity {
	public i f() { return new i(getSupportFragmentManager()); }
}
