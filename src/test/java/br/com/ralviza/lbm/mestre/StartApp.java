/*
 * Follows the app's launch and records the result. LaunchActivity is set up and the main looper's
 * clock advanced so its delayed work runs; the activity it started is then built from that
 * intent's component name and extras. The first screen is drawn into an ARGB bitmap saved as a
 * PNG, and its view tree's shown, non-empty texts are printed. The test asserts nothing; it only
 * reports.
 */
package br.com.ralviza.lbm.mestre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import br.com.ralviza.lbm.mestre.main.LaunchActivity;

/**
 * Starts the app as a user does: LaunchActivity, its 2-second handler, then the activity it opens.
 * Run with: mvn test -Dtest=StartApp (writes target/start.png and prints the screen's texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Advancing the looper clock fires work delayed by up to two seconds; before that, no next
		// activity has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(launch).getNextStartedActivity();
		// The class is loaded by name, so the test follows whichever activity the launch chose,
		// and it is built with the same intent so the extras reach it.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = main.getWindow().getDecorView();
		// Sized from the decor view after setup's layout; Bitmap.createBitmap throws if the width
		// or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + main.getClass().getSimpleName());
		printTexts(root);
	}

	/**
	 * Prints depth-first, two spaces in, every shown TextView with text, which includes buttons
	 * and other TextView subclasses.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
