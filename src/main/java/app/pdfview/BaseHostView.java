package app.pdfview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of the document screen. It holds the open document's renderer; its children (the page
 * view and the buttons) are stacked, the later ones on top.
 */
public class BaseHostView extends FrameLayout {
	public final DocumentRenderer renderer;

	public BaseHostView(Context context, DocumentRenderer renderer) {
		super(context);
		this.renderer = renderer;
	}
}
