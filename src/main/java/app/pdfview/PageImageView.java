/*
 * Image view that always reports itself opaque, so Android may skip drawing views behind it.
 */
package app.pdfview;

import android.content.Context;
import android.widget.ImageView;

public class PageImageView extends ImageView {
	public PageImageView(Context context) {
		super(context);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
