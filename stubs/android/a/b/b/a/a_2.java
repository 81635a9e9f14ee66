/* Stand-in: the support library's FragmentTransaction under its generated name, handing on to support-v4 r7. */
package a.b.b.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class a_2 {
	public final FragmentTransaction transaction;

	public a_2(i manager) { transaction = manager.manager.beginTransaction(); }

	/** op 1 adds the fragment to the container, op 2 replaces what the container holds. */
	public void e(int containerId, Fragment fragment, String tag, int op) {
		if (op == 1) transaction.add(containerId, fragment, tag);
		else transaction.replace(containerId, fragment, tag);
	}

	public int d() { return transaction.commit(); }
}
