/* Stand-in for the billing library: the product details query, run by f.g on a background thread. */
package e.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
	/** The stand-in has no store: its price is a placeholder. */
	public static final String PLACEHOLDER_PRICE = "R$ --,--";

	private final f client;
	private final String type;
	private final List<a0> skus;
	private final c0 listener;

	public d0(f client, String type, List<a0> skus, c0 listener) {
		this.client = client;
		this.type = type;
		this.skus = skus;
		this.listener = listener;
	}

	@Override
	public Void call() {
		// The stand-in's catalogue lists every requested product as an in-app product; it knows
		// no other type.
		final List<b0> details = new ArrayList<b0>();
		if ("inapp".equals(type)) {
			for (a0 sku : skus)
				details.add(new b0(sku.a, type, PLACEHOLDER_PRICE));
		}
		if (Thread.currentThread().isInterrupted())
			return null; // timed out: e0 has answered
		client.c().post(new Runnable() {
			@Override
			public void run() {
				if (client.b())
					listener.a(x.a, details);
				else
					listener.a(x.l, null);
			}
		});
		return null;
	}
}
