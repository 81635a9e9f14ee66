package br.com.ralviza.lbm.mestre;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that runs on a background thread and ends on the main looper (AsyncTask, threads). */
public final class Await {

	/** Idles the main looper every 20 ms until done holds, for at most 5 s, and asserts that it does. */
	public static void until(BooleanSupplier done) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
