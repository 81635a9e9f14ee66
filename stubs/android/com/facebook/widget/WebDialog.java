/* Stand-in of the Facebook SDK's WebDialog: no web page, an AlertDialog showing the story with publish
 * and cancel. Publishing only numbers the post locally; nothing is sent. */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import e.c.r;
import e.c.t;

public class WebDialog {
	private static int posts;

	public final Context context;
	public final String action;
	public final Bundle params;
	public final b_2 listener;

	/** theme is the web page's; the stand-in's alert keeps the context's alert theme. */
	public WebDialog(Context context, String action, Bundle params, int theme, b_2 listener) {
		this.context = context; this.action = action; this.params = params; this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context)
				.setTitle(params.getString("name"))
				.setMessage(params.getString("caption") + "\n\n" + params.getString("description"))
				.setPositiveButton("Publicar", (dialog, which) -> {
					Bundle values = new Bundle();
					synchronized (WebDialog.class) { values.putString("post_id", String.valueOf(++posts)); }
					complete(values, null);
				})
				.setNegativeButton("Cancelar", (dialog, which) -> complete(null, new t("User canceled the " + action + " dialog.")))
				.setOnCancelListener(dialog -> complete(null, new t("User canceled the " + action + " dialog.")))
				.show();
	}

	private void complete(Bundle values, r error) { if (listener != null) listener.a(values, error); }

	/** Told once how the dialog ended: the values on success, else the error. */
	public interface b_2 {
		void a(Bundle values, r error);
	}
}
