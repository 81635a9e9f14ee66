package app.pdfview;

import android.os.Message;

import com.artifex.mupdf.viewer.DocumentActivity;

import app.prefs.AppPrefs;

/**
 * Purchase check run while no billing client is connected: asks the billing store whether the
 * book's product is owned, stores a yes under its id, sets DocumentActivity.c and hands the
 * message to the screen, which tells the user when it is not owned.
 */
public class PurchaseCheckThread extends Thread {
	private final DocumentActivity host;
	private final Message message;

	public PurchaseCheckThread(DocumentActivity host, Message m) {
		this.host = host;
		this.message = m;
	}

	@Override
	public void run() {
		boolean owned = host.V != null && e.a.a.a.f.isOwned(host.V);
		if (owned)
			AppPrefs.setFlag(host, host.V);
		DocumentActivity.c = Boolean.valueOf(owned);
		host.handler.sendMessage(message);
	}
}
