/*
 * Host view that passes the context and renderer to BaseHostView and keeps the owning
 * DocumentActivity in host.
 */
package app.pdfview;

import android.content.Context;

import com.artifex.mupdf.viewer.DocumentActivity;

public class DocumentHostView extends BaseHostView {
	public final DocumentActivity host;

	public DocumentHostView(DocumentActivity activity, Context context, DocumentRenderer renderer) {
		super(context, renderer);
		host = activity;
	}

}
