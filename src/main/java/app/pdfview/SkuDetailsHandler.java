package app.pdfview;

import com.artifex.mupdf.viewer.DocumentActivity;

import app.prefs.AppPrefs;

import java.util.List;

/**
 * Answer of the book's product details query (PageNavigator's trial check). When the book is
 * listed it offers the purchase; unless that ends bought, the user is told that the pages past 20
 * need a subscriber login or the purchase.
 */
public class SkuDetailsHandler implements e.a.a.a.c0 {
	private final DocumentActivity host;

	public SkuDetailsHandler(DocumentActivity host) {
		this.host = host;
	}

	@Override
	public void a(e.a.a.a.i result, List<e.a.a.a.b0> details) {
		boolean bought = false;
		if (result != null && result.a() == e.a.a.a.i.OK && details != null) {
			for (e.a.a.a.b0 detail : details) {
				if (detail.a.equals(host.V)) {
					bought = purchase(detail);
					break;
				}
			}
		}
		DocumentActivity.c = Boolean.valueOf(bought);
		if (!bought) {
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showPurchaseNeeded();
				}
			});
		}
	}

	// Offers the purchase through the client; a completed one is stored under the product id.
	private boolean purchase(e.a.a.a.b0 detail) {
		e.a.a.a.f client = (e.a.a.a.f) host.W;
		if (client == null || client.d(detail).a() != e.a.a.a.i.OK)
			return false;
		AppPrefs.setFlag(host, detail.a);
		return true;
	}
}
