/*
 * Checks the quarter list shown on the main screen at start: one book read from the app's assets,
 * its two-line row text, and the DocumentActivity intent that clicking it starts. That intent's
 * extras carry the file, title, year, quarter, product id and paid flag. The list is found by
 * walking the decor view for the first shown ListView.
 */
package app.quarter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.lbm.database.LbmDatabaseHelper;
import br.com.ralviza.lbm.mestre.main.MainActivity;
import com.artifex.mupdf.viewer.DocumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuarterFragmentTest {

	// The Trimestre tab lists the book from assets; choosing it opens DocumentActivity with its details.
	@Test
	public void listsBooksAndOpensOne() {
		// Cleared before the activity is built, so it does not reuse the helper an earlier test
		// left in this static field.
		LbmDatabaseHelper.instance = null;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work posted during setup before the view tree is searched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = find(main.getWindow().getDecorView());
		assertNotNull(list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Lição da Escola Bíblica\n4º trimestre de 2026 · compra ou assinatura",
				((TextView) row).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(DocumentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("licao.pdf", i.getStringExtra("arquivo"));
		assertEquals("Lição da Escola Bíblica", i.getStringExtra("titulo"));
		assertEquals("2026", i.getStringExtra("ano"));
		assertEquals("4", i.getStringExtra("trimestre"));
		// The product id equals "licao_" followed by the ano and trimestre extras, joined by an
		// underscore.
		assertEquals("licao_2026_4", i.getStringExtra("produto"));
		// The default is true, so the assertion fails if the extra is missing as well as if it is
		// true.
		assertFalse(i.getBooleanExtra("gratis", true));
	}

	/**
	 * Searches the view tree depth-first and returns the first ListView that is shown. Lists
	 * inside hidden tabs fail isShown and are skipped; null means none was found.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView && v.isShown())
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				ListView l = find(((ViewGroup) v).getChildAt(k));
				if (l != null)
					return l;
			}
		return null;
	}
}
