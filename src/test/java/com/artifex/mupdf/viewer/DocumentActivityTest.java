/*
 * Opens the PDF viewer on a 24-page lesson under Robolectric and drives it by touch events, the
 * page slider and direct calls. The static DocumentActivity.c is null while a purchase check runs
 * and then holds its Boolean result. setUp resets it together with the recorded purchases. The
 * page tests show that moving past index 19 is held there until the check passes, a stored
 * purchase flag exists or a user is logged in.
 */
package com.artifex.mupdf.viewer;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lbm.database.LbmDatabaseHelper;
import app.pdfview.PageView;
import app.prefs.AppPrefs;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.biblia.BibliaReferenciaActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
	private DocumentActivity a;

	@Before
	public void open() throws Exception {
		LbmDatabaseHelper.instance = null;
		// Resets the static result and the recorded purchases, since static state otherwise
		// carries over from one test to the next.
		DocumentActivity.c = null;
		e.a.a.a.f.clearPurchases();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class).putExtra("arquivo", "licao.pdf")
				.putExtra("titulo", "Lição").putExtra("ano", "2026").putExtra("trimestre", "4")
				.putExtra("produto", "licao_2026_4").putExtra("gratis", false);
		a = Robolectric.buildActivity(DocumentActivity.class, i).setup().get();
		drawn();
	}

	// Pages, counter and slider: swipes and the slider move pages; a drag hides the buttons, a tap toggles them; a resize reflows.
	@Test
	public void pagesSliderTapAndResize() throws Exception {
		assertEquals("1 / 24", a.mPageNumberView.getText().toString());
		// The slider has mPageSliderRes steps per page, so 24 pages give a maximum of 23 times
		// that value.
		assertEquals(23 * a.mPageSliderRes, a.mPageSlider.getMax());
		assertTrue(a.mButtonsVisible);
		// A swipe from x 300 to 20 moves to the next page, and one from 20 to 300 moves back.
		gesture(300, 20);
		assertPage(1);
		gesture(20, 300);
		assertPage(0);
		a.mPageSlider.setProgress(10 * a.mPageSliderRes);
		// Setting the progress alone moves nothing. The listener's stop-tracking call jumps to
		// page 10 and hides the buttons.
		shadowOf(a.mPageSlider).getOnSeekBarChangeListener().onStopTrackingTouch(a.mPageSlider);
		drawn();
		assertPage(10);
		assertEquals(10, page().getPage());
		assertFalse(a.mButtonsVisible);
		// A tap with no movement toggles the buttons each time.
		gesture(250, 250);
		assertTrue(a.mButtonsVisible);
		gesture(250, 250);
		assertFalse(a.mButtonsVisible);
		assertEquals(View.INVISIBLE, a.mButtonsView.getVisibility());
		// After a 400×600 layout, the page bitmap takes the view size and the scale becomes
		// 400/420 ≈ 0.9524. The page index stays 10 after the redraw.
		a.mDocView.layout(0, 0, 400, 600);
		assertEquals(400, page().bitmap.getWidth());
		assertEquals(600, page().bitmap.getHeight());
		assertEquals(400 / 420f, page().scale, 1e-4);
		drawn();
		assertEquals(10, page().getPage());
	}

	// Past page 20 unpaid: ready client, disconnected client and no client each tell the user; the view stays on 20.
	@Test
	public void purchaseCheckKeepsPage20() throws Exception {
		for (int mode = 0; mode < 3; mode++) {
			if (mode == 1)
				((e.a.a.a.f) a.W).a();
			if (mode == 2)
				a.W = null;
			DocumentActivity.c = null;
			final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			// The view is held at index 19 at once, before the check answers. The check then sets
			// c to FALSE and shows viewer_compra_necessaria.
			a.mDocView.setDisplayedViewIndex(22);
			assertPage(19);
			// Waits for both the result and a dialog newer than the one seen before this pass.
			Await.until(() -> DocumentActivity.c != null && ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals(Boolean.FALSE, DocumentActivity.c);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals(a.getString(R.string.viewer_compra_necessaria), shadowOf(d).getMessage().toString());
			d.dismiss();
			assertPage(19);
			assertFalse(prefs().getBoolean("licao_2026_4", false));
		}
	}

	// A purchase the test records is stored (through the client and through the thread); a login also opens the pages.
	@Test
	public void purchaseOrLoginLetsPagesGoOn() throws Exception {
		// With a purchase recorded, each pass removes the stored flag so the check runs again. The
		// check sets c to TRUE and stores the flag, after which index 22 opens.
		e.a.a.a.f.recordPurchase("licao_2026_4");
		for (int mode = 0; mode < 2; mode++) {
			if (mode == 1)
				a.W = null;
			prefs().edit().remove("licao_2026_4").commit();
			DocumentActivity.c = null;
			a.mDocView.setDisplayedViewIndex(22);
			assertPage(19);
			Await.until(() -> DocumentActivity.c != null && prefs().getBoolean("licao_2026_4", false));
			assertEquals(Boolean.TRUE, DocumentActivity.c);
			a.mDocView.setDisplayedViewIndex(22);
			assertPage(22);
			a.mDocView.setDisplayedViewIndex(0);
		}
		e.a.a.a.f.clearPurchases();
		// With no purchase and no flag, a stored login alone lets index 23 open with no dialog.
		prefs().edit().remove("licao_2026_4").putString("USER_LOGIN", "ana").putString("USER_NAME", "Ana")
				.putString("USER_CREATE_DATE", "2024-01-02 9:5").commit();
		a.mDocView.setDisplayedViewIndex(23);
		assertPage(23);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// Reference links open the dialog with the verses; "Bíblia" opens the Bible at that chapter.
	@Test
	public void referenceLinkOpensDialogAndBible() throws Exception {
		// The link at y 105 on the first page opens Gênesis 1 with verses 1 to 3.
		AlertDialog d = tapLink(105, "Gênesis 1");
		String text = ((TextView) d.findViewById(R.id.textViewReferencia)).getText().toString();
		assertTrue(text, text.startsWith("1. No começo") && text.contains("3. Deus mandou") && !text.contains("4. "));
		d.dismiss();
		// Malformed references open nothing, so the latest dialog is still the dismissed one.
		a.mDocView.showReference("gn.um.1");
		a.mDocView.showReference("gn.1.1,,3");
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		d = tapLink(145, "João 3");
		text = ((TextView) d.findViewById(R.id.textViewReferencia)).getText().toString();
		// This link lists verses 16 and 18 but not 17.
		assertTrue(text, text.startsWith("16. Deus ama") && text.contains("18. Quem crê") && !text.contains("17. "));
		// The positive button opens BibliaReferenciaActivity, whose screen shows João 3 as a
		// visible text.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BibliaReferenciaActivity.class.getName(), next.getComponent().getClassName());
		Activity bible = Robolectric.buildActivity(BibliaReferenciaActivity.class, next).setup().get();
		idle();
		assertTrue(texts(bible.getWindow().getDecorView()).contains("|João 3|"));
		// The next page has its own link at the same place, leading to Mateus 1.
		gesture(300, 20);
		drawn();
		tapLink(105, "Mateus 1");
	}

	/**
	 * Taps at x 110 and the given y in page units, scaled to view pixels by the current scale.
	 * Asserts that a new dialog with that title opened.
	 */
	private AlertDialog tapLink(float y, String title) throws Exception {
		float s = page().scale;
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		gesture(110 * s, 110 * s, y * s);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, d);
		assertEquals(title, shadowOf(d).getTitle().toString());
		return d;
	}

	private void gesture(float x0, float x1) throws Exception {
		gesture(x0, x1, 200);
	}

	/**
	 * Sends a down, then a move at the midpoint after 25 ms and an up after 50 ms. When x0 equals
	 * x1, the move is skipped and down and up share one time, which gives a tap. The 400 ms idle
	 * runs work posted within that time.
	 */
	private void gesture(float x0, float x1, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		a.mDocView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		if (x0 != x1)
			a.mDocView.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		a.mDocView.dispatchTouchEvent(MotionEvent.obtain(t, t + (x0 != x1 ? 50 : 0), MotionEvent.ACTION_UP, x1, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private void assertPage(int index) {
		assertEquals(index, a.mDocView.getDisplayedViewIndex());
		// The counter shows 1-based page numbers, and the slider stands at the index times
		// mPageSliderRes.
		assertEquals((index + 1) + " / 24", a.mPageNumberView.getText().toString());
		assertEquals(index * a.mPageSliderRes, a.mPageSlider.getProgress());
	}

	private PageView page() {
		return (PageView) a.mDocView.pageView;
	}

	private SharedPreferences prefs() {
		return a.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Waits until the current page view has a size and a drawable, since rendering ends later than
	 * the call that starts it.
	 */
	private void drawn() throws Exception {
		Await.until(() -> page() != null && page().pageSize != null && page().imageView.getDrawable() != null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Concatenates the texts of visible TextViews, each between bars, so contains can match one
	 * whole text.
	 */
	private static String texts(View v) {
		String s = v instanceof TextView && v.isShown() ? "|" + ((TextView) v).getText() + "|" : "";
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				s += texts(((ViewGroup) v).getChildAt(k));
		return s;
	}
}
