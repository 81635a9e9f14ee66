/*
 * Checks the Bible tab: chapter text, arrows that move across chapters and books, font size
 * buttons, the justified text view's drawing, and the book and chapter picker opened from the
 * title. open builds a new main activity, switches to tab 1 and waits until the right arrow is
 * clickable, which the tests treat as a chapter having loaded. Calling open a second time checks
 * that the last chapter shown returns in a new activity.
 */
package br.com.ralviza.lbm.mestre.biblia;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lbm.database.LbmDatabaseHelper;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.main.MainActivity;
import br.com.ralviza.lbm.mestre.main.TabsFragment;

@RunWith(RobolectricTestRunner.class)
public class BibliaFragmentTest {
	private BibliaFragment f;

	@Before
	public void setUp() {
		// Set before open builds the activity, and cleared in tearDown so it does not carry over
		// into other test classes.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Cleared before the activity is built, so it does not reuse the helper an earlier test
		// left in this static field.
		LbmDatabaseHelper.instance = null;
		open();
	}

	@After
	public void tearDown() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

	private void open() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabsFragment tabs = (TabsFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
		tabs.tabHost.setCurrentTab(1);
		f = (BibliaFragment) tabs.tabs[1].fragment;
		Await.until(() -> f.titleView != null && f.arrowRight.isClickable());
	}

	private String title() { return f.titleView.getText().toString(); }

	private void arrow(boolean right) {
		(right ? f.arrowRight : f.arrowLeft).performClick();
		// Each move is awaited with the same load-finished signal that open uses.
		Await.until(() -> f.arrowRight.isClickable());
	}

	@Test
	public void showsChapterAndArrowsCrossBooksAndStopAtEnds() {
		assertEquals("Gênesis 1", title());
		assertTrue(f.textView.getText().toString().startsWith("1. No começo, Deus fez o céu e a terra.\n2. A terra"));
		assertTrue(f.textView.getText().toString().endsWith("\n4. Deus viu que a luz era boa e a separou da escuridão.\n"));
		StringBuilder seen = new StringBuilder();
		// Step 0 goes left from Gênesis 1 and stays there. Steps 1 to 11 go right through every
		// book to João 3, and step 11 stays there. Steps 12 to 22 go left back to Gênesis 1, and
		// step 22 stays there.
		for (int i = 0; i < 23; i++) { arrow(i > 0 && i < 12); seen.append(title()).append(','); }
		assertEquals("Gênesis 1,Gênesis 2,Êxodo 1,Êxodo 2,Jó 1,Jó 2,Mateus 1,Mateus 2,João 1,João 2,João 3,João 3,"
				+ "João 2,João 1,Mateus 2,Mateus 1,Jó 2,Jó 1,Êxodo 2,Êxodo 1,Gênesis 2,Gênesis 1,Gênesis 1,", seen.toString());
		arrow(true); arrow(true); arrow(true);
		assertEquals("Êxodo 2", title());
		assertTrue(f.textView.getText().toString().startsWith("1. Um homem da tribo de Levi"));
		// A new activity must open at the chapter last shown, not at Gênesis 1.
		open();
		assertEquals("Êxodo 2", title());
	}

	@Test
	public void fontSizeStepsByTwoWithin12And24() {
		List<Float> sizes = new ArrayList<>();
		// Sizes are divided by scaledDensity to compare in sp. The default 18 rises by 2 to 24 and
		// stops there, then falls by 2 to 12 and stops.
		float density = f.textView.getResources().getDisplayMetrics().scaledDensity;
		sizes.add(f.textView.getTextSize() / density);
		for (int i = 0; i < 4; i++) { f.fontPlusButton.performClick(); sizes.add(f.textView.getTextSize() / density); }
		for (int i = 0; i < 7; i++) { f.fontLessButton.performClick(); sizes.add(f.textView.getTextSize() / density); }
		assertEquals(List.of(18f, 20f, 22f, 24f, 24f, 22f, 20f, 18f, 16f, 14f, 12f, 12f), sizes);
		arrow(true);
		// The chosen size is kept when another chapter loads.
		assertEquals(12f, f.textView.getTextSize() / density, 0.01);
	}

	// Justified text draws each word once, after an indent too, and a word wider than the view on a line of its own.
	@Test
	public void justifiedTextDrawsEachWordOnce() {
		// Fifteen short words, then a 400-character word, then "fim"; the three leading spaces
		// form the indent.
		String words = "um dois três quatro cinco seis sete oito nove dez onze doze treze catorze quinze " + "x".repeat(400) + " fim";
		f.textView.setJustifiedText("   " + words + "\n", true);
		List<String> drawn = new ArrayList<>();
		// onDraw is called directly with a Canvas that only records the strings given to drawText.
		// The size check fails the test at 100 strings, which ends a drawing loop that would not
		// stop.
		f.textView.onDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				assertTrue(drawn.size() < 100);
				drawn.add(text);
			}
		});
		// The expected list is the words split on single spaces: each word in order, none repeated
		// or broken, and no empty string from the indent.
		assertEquals(Arrays.asList(words.split(" ")), drawn);
	}

	@Test
	public void titleOpensPickerByTestamentAndLoadsChoice() {
		f.titleView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Spinner testament = d.findViewById(R.id.spinnerBiblia);
		ListView books = d.findViewById(R.id.listViewBook);
		// The picker opens on the first testament, with the current book, Gênesis, checked.
		assertEquals(0, testament.getSelectedItemPosition());
		assertEquals(List.of("Gênesis", "Êxodo", "Jó"), f.bookNames);
		assertEquals(0, books.getCheckedItemPosition());
		testament.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Mateus", "João"), f.bookNames);
		testament.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 lists every book sorted ignoring accents (Êxodo before Gênesis, Jó before
		// João), and the check follows Gênesis to its new index 1.
		assertEquals(List.of("Êxodo", "Gênesis", "Jó", "João", "Mateus"), f.bookNames);
		assertEquals(1, books.getCheckedItemPosition());
		// Index 3 is João, which has three chapters here; spinner position 2 is chapter 3.
		shadowOf(books).performItemClick(3);
		Spinner chapter = d.findViewById(R.id.spinnerCapitulo);
		assertEquals(3, chapter.getCount());
		chapter.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming loads the choice, and the wait uses the same load signal as the arrows.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until(() -> f.arrowRight.isClickable());
		assertEquals("João 3", title());
		assertTrue(f.textView.getText().toString().contains("\n16. Deus ama o mundo"));
		open();
		assertEquals("João 3", title());
	}
}
