/*
 * Checks the daily-reading tab of the main screen. The test seeds readings at dates relative to
 * today through the content provider, opens tab 3, and compares each adapter row with values
 * recomputed from the same date offsets: reference, quarter header, day and month labels, lesson
 * label and verse text. The helpers day and add use the same offsets, so an expected row and the
 * row inserted for it fall on one calendar day. The first row's Facebook icon is clicked last.
 */
package app.dailyreading;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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
public class DailyReadingFragmentTest {
	private MainActivity a;

	/**
	 * Counts back from now, months first and then days, so a negative ago moves forward. For
	 * example, day(0, -1) is tomorrow and day(3, -1) is the day after the date three months back.
	 */
	private static Calendar day(int months, int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -months);
		c.add(Calendar.DAY_OF_MONTH, -ago);
		return c;
	}

	/**
	 * Dates are written as dd/MM/yyyy with Locale.US, so the digits do not depend on the JVM's
	 * locale. The trimestre "x-9" is where the header number 9 checked for the last row comes
	 * from.
	 */
	private void add(int months, int ago, String chapter) {
		ContentValues v = new ContentValues();
		v.put("trimestre", "x-9");
		v.put("data", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day(months, ago).getTime()));
		v.put("livro", "Jo"); v.put("capitulo", chapter); v.put("versiculo", "16-17");
		v.put("titulo", "Extra"); v.put("licao", "7"); v.put("assunto", "Teste");
		a.getContentResolver().insert(LbmContentProvider.leituraDiariaUri, v);
	}

	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	@Test
	public void lastThreeMonthsNewestFirstUnderQuarterHeaders() throws Exception {
		// Cleared before the activity is built, so the activity does not reuse the helper an
		// earlier test left in this static field.
		LbmDatabaseHelper.instance = null;
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the row dated the day after three months back is expected, as row 6. The other
		// three must not appear: tomorrow's, the one exactly three months back, and the one with
		// the non-numeric chapter "três". refs holds "Jo 3.16-17" only once and nothing with
		// "três".
		add(0, -1, "3"); add(3, 0, "3"); add(3, -1, "3"); add(0, 5, "três");
		TabsFragment tabs = (TabsFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
		tabs.tabHost.setCurrentTab(3);
		DailyReadingFragment f = (DailyReadingFragment) tabs.tabs[3].fragment;
		// The adapter is set only after loading finishes off the main thread, so the test polls
		// for it.
		Await.until(() -> f.listView != null && f.listView.getAdapter() != null);
		// refs and ago are indexed by row; ago gives each row's age in days. The first six rows
		// are not inserted by this test.
		String[] refs = {"Jo 3.18", "Jo 3.16", "Gn 1.1-3", "Êx 1.1-2", "Jó 1.1", "Mt 1.1-3", "Jo 3.16-17"};
		int[] ago = {0, 0, 1, 10, 40, 85, -1};
		String[] months = a.getResources().getStringArray(R.array.array_months);
		ListAdapter ad = f.listView.getAdapter();
		assertEquals(7, ad.getCount());
		View[] rows = new View[7];
		int prevQ = 0;
		for (int i = 0; i < 7; i++) {
			View v = rows[i] = ad.getView(i, null, f.listView);
			Calendar c = day(i == 6 ? 3 : 0, ago[i]);
			// The quarter comes from the zero-based month; for example, May (4) gives 4 / 3 + 1 =
			// 2. Row 6 takes 9 from its trimestre field instead.
			int q = i == 6 ? 9 : c.get(Calendar.MONTH) / 3 + 1;
			assertEquals(refs[i], text(v, R.id.capituloLeituraDiaria));
			// A header is shown only when the row's quarter differs from the previous row's. Row 0
			// always gets one because prevQ starts at 0, and so does row 6, with quarter 9.
			assertEquals(q != prevQ, v.findViewById(R.id.headerLeituraDiaria).getVisibility() == View.VISIBLE
					&& text(v, R.id.headerLeituraDiaria).startsWith(q + "º Trimestre - "));
			prevQ = q;
			// Row 1 is a second reading for today, like row 0. Its day label keeps its space but
			// is hidden (INVISIBLE, not GONE), and its day and month texts are empty, so the
			// joined check sees one space.
			assertEquals(i == 1 ? View.INVISIBLE : View.VISIBLE, v.findViewById(R.id.diaLeituraBiblia).getVisibility());
			assertEquals(i == 1 ? " " : String.format("%02d %s", c.get(Calendar.DAY_OF_MONTH), months[c.get(Calendar.MONTH)]),
					text(v, R.id.diaLeituraBiblia) + " " + text(v, R.id.mesLeituraBiblia));
			assertTrue(i == 1 || text(v, R.id.licaoLeituraBiblia).startsWith("Lição "));
		}
		assertEquals("Crer no Filho", text(rows[0], R.id.tituloLeituraDiaria));
		assertEquals("18. Quem crê no Filho não é condenado; quem não crê já está condenado.\n", text(rows[0], R.id.textoLeituraDiaria));
		assertTrue(text(rows[3], R.id.textoLeituraDiaria).matches("1\\. Estes são .*\n2\\. Rúben, .*\n"));
		assertTrue(text(rows[4], R.id.textoLeituraDiaria).startsWith("1. Na terra de Uz"));
		assertEquals("9º Trimestre - Teste|Lição 7|16. Deus ama o mundo e deu o seu Filho, para que quem nele crê tenha a vida eterna.\n"
				+ "17. O Filho veio para salvar o mundo, não para condená-lo.\n", text(rows[6], R.id.headerLeituraDiaria) + "|"
				+ text(rows[6], R.id.licaoLeituraBiblia) + "|" + text(rows[6], R.id.textoLeituraDiaria));
		// Sharing the first row must start an activity whose "data" extra is today's date in the
		// same dd/MM/yyyy form.
		rows[0].findViewById(R.id.iconFacebook).performClick();
		assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day(0, 0).getTime()),
				shadowOf(a).getNextStartedActivity().getStringExtra("data"));
	}
}
