/*
 * Stand-in for the billing library: the billing client. It answers unpaid: a product counts as
 * owned only after a test's own call to recordPurchase.
 */
package e.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class f {
	private static final Set<String> owned = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean ready;
	private volatile i lastError;

	/** Connects at once. */
	public f(Context context) { ready = true; }

	/** Ends the connection. */
	public void a() { ready = false; }

	/** True while connected. */
	public boolean b() { return ready; }

	/** The handler answers are posted on (main looper). */
	public Handler c() { return handler; }

	/** Offers the purchase of a product: OK when it is owned, else the user cancelled. */
	public i d(b0 details) {
		if (!ready)
			return x.l;
		return isOwned(details.a) ? x.a : x.c;
	}

	/** The result of the last error (null before any). */
	public i e() { return lastError; }

	/**
	 * Runs task on a background thread; if it has not ended after timeoutMillis, cancels it and
	 * runs onTimeout on handler. Null when not queued (not connected).
	 */
	public Future<?> g(Callable<?> task, long timeoutMillis, final Runnable onTimeout,
			Handler handler) {
		if (!ready) {
			lastError = x.l;
			return null;
		}
		final FutureTask<?> future = wrap(task);
		Thread thread = new Thread(future, "billing-query");
		thread.setDaemon(true);
		thread.start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!future.isDone()) {
					future.cancel(true);
					onTimeout.run();
				}
			}
		}, timeoutMillis);
		return future;
	}

	private static <T> FutureTask<T> wrap(Callable<T> task) { return new FutureTask<T>(task); }

	/** Whether the product is owned (only a test's recordPurchase makes it so). */
	public static synchronized boolean isOwned(String sku) { return owned.contains(sku); }

	/** For tests only: records that the user bought the product. */
	public static synchronized void recordPurchase(String sku) { owned.add(sku); }

	/** For tests only: forgets every recorded purchase. */
	public static synchronized void clearPurchases() { owned.clear(); }
}
