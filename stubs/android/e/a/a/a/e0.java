/* Stand-in for the billing library: the time-out of a product details query. */
package e.a.a.a;

public class e0 implements Runnable {
	private final c0 listener;

	public e0(c0 listener) { this.listener = listener; }

	@Override
	public void run() { listener.a(x.n, null); }
}
