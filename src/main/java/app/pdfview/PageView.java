package app.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Rect;

/**
 * One page: draws it through the renderer into the shared bitmap on a background task and shows
 * that bitmap. The page is scaled to fit the parent and drawn from the top left corner.
 */
public class PageView extends ViewGroup {
	public final Context context;
	public final DocumentRenderer renderer;
	public final Point parentSize;
	public final Bitmap bitmap;
	public final PageImageView imageView;
	public ProgressBar busyIndicator;
	public int pageNumber = -1;
	public PointF pageSize;
	/** View pixels per page point. */
	public float scale;
	public CancellableTask<Void, Void> drawTask;

	public PageView(Context context, DocumentRenderer renderer, Point parentSize, Bitmap sharedBitmap) {
		super(context);
		this.context = context;
		this.renderer = renderer;
		this.parentSize = parentSize;
		bitmap = sharedBitmap;
		imageView = new PageImageView(context);
		addView(imageView);
		setBackgroundColor(Color.WHITE);
	}

	public int getPage() {
		return pageNumber;
	}

	/** Forgets the page: no size, no image, no drawing under way. */
	public void resetPage() {
		drawTask = null;
		pageNumber = -1;
		pageSize = null;
		imageView.setImageBitmap(null);
	}

	public void setPageSize(final int page, PointF size) {
		pageNumber = page;
		pageSize = size;
		scale = Math.min(parentSize.x / size.x, parentSize.y / size.y);
		if (busyIndicator != null) {
			removeView(busyIndicator);
			busyIndicator = null;
		}
		final int w = Math.max(1, (int) (size.x * scale));
		final int h = Math.max(1, (int) (size.y * scale));
		final CancellableTask<Void, Void> task = new CancellableTask<Void, Void>() {
			@Override
			public Void run(Cookie cookie, Void... args) {
				// The bitmap and the renderer are shared by all pages, so one page draws at a time.
				synchronized (renderer) {
					bitmap.eraseColor(Color.WHITE);
					renderer.renderPage(bitmap, page, w, h, 0, 0, cookie);
				}
				return null;
			}
		};
		drawTask = task;
		new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... params) {
				return drawTask == task ? task.run(task.cookie) : null;
			}

			@Override
			public void onPostExecute(Void result) {
				// Shown only if the view still waits for this drawing.
				if (drawTask == task && pageNumber == page) {
					imageView.setImageBitmap(bitmap);
					imageView.invalidate();
				}
			}
		}.execute((Void) null);
	}

	/** The URI of the link under view point (x, y), or null. */
	public String linkAt(float x, float y) {
		if (pageNumber < 0 || pageSize == null || scale <= 0)
			return null;
		float px = x / scale, py = y / scale;
		synchronized (renderer) {
			renderer.loadPage(pageNumber);
			Link[] links = renderer.page.getLinks();
			if (links == null)
				return null;
			for (Link link : links) {
				Rect b = link.bounds;
				if (px >= b.x0 && px <= b.x1 && py >= b.y0 && py <= b.y1)
					return link.uri;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
		imageView.measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
		if (busyIndicator != null)
			busyIndicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		imageView.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (busyIndicator != null) {
			int bw = busyIndicator.getMeasuredWidth(), bh = busyIndicator.getMeasuredHeight();
			busyIndicator.layout((r - l - bw) / 2, (b - t - bh) / 2, (r - l + bw) / 2, (b - t + bh) / 2);
		}
	}
}
