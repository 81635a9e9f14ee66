/*
 * Checks the glossary tab: entry order, letter headers, the alphabet sidebar and the search box.
 * setUp adds one accented word through the content provider, opens tab 2 and waits for the list.
 * rows renders every adapter row into a "Header:word" string, and touch presses the sidebar at a
 * letter's height, so each assertion compares what a user would see.
 */
package app.glossary;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lbm.database.LbmDatabaseHelper;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;
import br.com.ralviza.lbm.mestre.main.MainActivity;
import br.com.ralviza.lbm.mestre.main.TabsFragment;

@RunWith(RobolectricTestRunner.class)
public class GlossaryFragmentTest {
	private GlossaryFragment f;

	@Before
	public void setUp() throws Exception {
		// Cleared before the activity is built, so it does not reuse the helper an earlier test
		// left in this static field.
		LbmDatabaseHelper.instance = null;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContentValues v = new ContentValues();
		v.put("palavra", "água");
		v.put("descricao", "Sinal de vida.");
		a.getContentResolver().insert(LbmContentProvider.glossarioUri, v);
		TabsFragment tabs = (TabsFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
		tabs.tabHost.setCurrentTab(2);
		f = (GlossaryFragment) tabs.tabs[2].fragment;
		Await.until(() -> f.listView != null && f.listView.getAdapter() != null);
	}

	private List<String> rows() {
		List<String> out = new ArrayList<>();
		ListAdapter ad = f.listView.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, f.listView);
			TextView h = v.findViewById(R.id.sectionTitle);
			// A row gets the "Letter:" prefix only when its section header is visible, which is on
			// the first row of each letter.
			out.add((h.getVisibility() == View.VISIBLE ? h.getText() + ":" : "") + ((TextView) v.findViewById(R.id.palavra)).getText());
		}
		return out;
	}

	private void touch(char letter) {
		// Presses at x 10 and y = (letter - 'A') * 25 + 20; for example, 'E' gives 4 * 25 + 20 =
		// 120. Idling afterwards lets the list scroll.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (letter - 'A') * 25 + 20, 0);
		f.sidebar.dispatchTouchEvent(e);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sortedIgnoringAccentsWithHeadersFilterAndSidebar() {
		// Order and grouping both ignore accents: Ágape comes before água, Éfeso before Evangelho
		// before Êxodo, and Éfeso sits under E.
		assertEquals(List.of("A:Ágape", "água", "Altar", "Amém", "B:Batismo", "Bênção", "E:Éfeso", "Evangelho", "Êxodo",
				"G:Graça", "I:Ídolo", "Israel", "S:Salmo"), rows());
		assertEquals(View.VISIBLE, f.sidebar.getVisibility());
		touch('E');
		// Row 6 is Éfeso, the first E entry. C has no entries, so touching it leaves the list
		// where it was.
		assertEquals(6, f.listView.getFirstVisiblePosition());
		touch('C');
		assertEquals(6, f.listView.getFirstVisiblePosition());
		touch('A');
		assertEquals(0, f.listView.getFirstVisiblePosition());
		// The filter matches inside words regardless of case, so "IS" finds Batismo and Israel,
		// and headers are rebuilt for the filtered rows.
		f.searchEditText.setText("IS");
		assertEquals(List.of("B:Batismo", "I:Israel"), rows());
		f.searchEditText.setText("ên");
		assertEquals(List.of("B:Bênção"), rows());
		f.searchEditText.setText("");
		assertEquals(13, rows().size());
		// A separate adapter built over an empty array must not change what the fragment's list
		// shows.
		new GlossaryAdapter(f.e(), R.layout.adapter_glossario, new GlossaryEntry[0]);
		assertEquals(13, rows().size());
	}
}
