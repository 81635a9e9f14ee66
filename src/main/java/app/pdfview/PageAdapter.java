package app.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

/**
 * Hands out one PageView per page index. Page sizes are fetched once in the background and cached
 * by index.
 */
public class PageAdapter extends BaseAdapter {
	public final Context context;
	public final DocumentRenderer renderer;
	public final SparseArray<PointF> pageSizes;
	/**
	 * One bitmap is shared by all newly built views. It is replaced only when the parent's size
	 * changes.
	 */
	public Bitmap recycledBitmap;

	public PageAdapter(Context context, DocumentRenderer renderer) {
		this.context = context;
		this.renderer = renderer;
		pageSizes = new SparseArray<PointF>();
	}

	// How many items are in the data set represented by this Adapter.
	public int getCount() {
		return renderer.pageCount;
	}

	// Get the data item associated with the specified position in the data set.
	// Not required
	public Object getItem(int pageIndex) {
		return null;
	}

	// Get the row id associated with the specified position in the list.
	// Not required.
	public long getItemId(int pageIndex) {
		return 0;
	}

	// Get a View that displays the data at the specified position in the data
	// set.
	// The first time a view is requested for a particular position convertView
	// will be null,
	// and the returned view is added to the layout. This allows you to build more complex data items.
	// The second time a view is requested for a particular position a non-null convertView will be provided.
	// This allows you to reuse it and reset it to display data for a new item (recycling).
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final PageView pageView;
		if (convertView == null) {
			if (recycledBitmap == null
					|| recycledBitmap.getWidth() != parent.getWidth()
					|| recycledBitmap.getHeight() != parent.getHeight()) {
				recycledBitmap = Bitmap.createBitmap(parent.getWidth(),
						parent.getHeight(), Bitmap.Config.ARGB_8888);
			}
			pageView = new PageView(context, renderer, new Point(
					parent.getWidth(), parent.getHeight()), recycledBitmap);
		} else {
			pageView = (PageView) convertView;
		}

		PointF pageSize = pageSizes.get(position);
		if (pageSize != null) {
			// We already know the page size. Set it here
			pageView.setPageSize(position, pageSize);
		} else {
			// Make sure we don't have old stuff hanging around
			pageView.resetPage();
			// Set before the task starts, so onPostExecute can tell whether the view was reused
			// for another page.
			pageView.pageNumber = position;
			if (pageView.busyIndicator == null) {
				pageView.busyIndicator = new ProgressBar(pageView.context);
				pageView.busyIndicator.setIndeterminate(true);
				pageView.addView(pageView.busyIndicator);
			}
			pageView.setBackgroundColor(Color.WHITE);

			// Background thread to get page information
			new AsyncTask<Void,Void,PointF>() {

				public PointF doInBackground(Void... params) {
					// Uses the renderer lock shared with rendering, since loadPage swaps out the
					// cached page.
					synchronized (renderer) {
						renderer.loadPage(position);
						return new PointF(renderer.pageWidth, renderer.pageHeight);
					}
				}

				public void onPostExecute(PointF result) {
					super.onPostExecute(result);
					// Cached even if the view has moved on, so the next request for this page
					// skips the load.
					pageSizes.put(position, result);
					// Check the page view is still on the screen before updating it
					if (pageView.getPage() == position) {
						pageView.setPageSize(position, result);
					}
				}
			}.execute((Void)null);
		}
		return pageView;
	}

}
