/* Stand-in: the support library's FragmentManager under its generated name, handing on to support-v4 r7. */
package a.b.b.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class i {
	public final FragmentManager manager;

	public i(FragmentManager manager) { this.manager = manager; }

	public Fragment R(String tag) { return manager.findFragmentByTag(tag); }

	public Fragment a(int id) { return manager.findFragmentById(id); }
}
