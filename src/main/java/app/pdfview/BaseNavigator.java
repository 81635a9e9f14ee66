package app.pdfview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows its adapter's page view for the current index, one page at a time, sized to itself. A
 * horizontal fling moves to the next or previous page; a tap and a drag are handed to the hooks
 * below, which subclasses override.
 */
public class BaseNavigator extends ViewGroup {
	public PageAdapter adapter;
	/** Index of the shown page. */
	public int current;
	/** The one page view, reused for every page (the adapter gets it back as convertView). */
	public View pageView;
	public final GestureDetector gestureDetector;

	public BaseNavigator(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				String uri = null;
				if (pageView instanceof PageView)
					uri = ((PageView) pageView).linkAt(e.getX() - pageView.getLeft(),
							e.getY() - pageView.getTop());
				if (uri != null && isReference(uri))
					showReference(uri);
				else
					onTap();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				onDrag();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > Math.abs(vy))
					setDisplayedViewIndex(vx < 0 ? current + 1 : current - 1);
				return true;
			}
		});
	}

	/** A reference has the form book.chapter.verses, e.g. gn.1.1-3 or jo.3.16,18 (no scheme). */
	public static boolean isReference(String uri) {
		return uri.matches("[^.:/]+\\.\\d+\\.[\\d,\\-]+");
	}

	public void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
		reflowPages();
	}

	public PageAdapter getAdapter() {
		return adapter;
	}

	public int getDisplayedViewIndex() {
		return current;
	}

	/**
	 * Moves to page i, clamped to the document. onPageChanged may move again (to another page);
	 * the page shown is the one current holds afterwards.
	 */
	public void setDisplayedViewIndex(int i) {
		if (adapter == null || adapter.getCount() <= 0)
			return;
		current = Math.max(0, Math.min(i, adapter.getCount() - 1));
		onPageChanged(current);
		showCurrent();
	}

	/** Called after every move; the base keeps no further state. */
	public void onPageChanged(int index) {
	}

	/** Called on a single tap that is not on a reference link. */
	public void onTap() {
	}

	/** Called on a drag. */
	public void onDrag() {
	}

	/** Called on a tap on a link whose URI is a reference. */
	public void showReference(String uri) {
	}

	/** Called when the slider drag ends, before the move; one page is shown, so nothing to settle. */
	public void finishSeek() {
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		reflowPages();
	}

	/** Drops the page view, so the current page is built again at the present size. */
	public void reflowPages() {
		removeAllViewsInLayout();
		pageView = null;
		if (isInLayout())
			showCurrent();
		else
			requestLayout();
		invalidate();
	}

	/** Gets the current page's view from the adapter (reusing the one view) and lays it out. */
	public void showCurrent() {
		if (adapter == null || adapter.getCount() <= 0 || getWidth() == 0 || getHeight() == 0)
			return;
		View v = adapter.getView(current, pageView, this);
		if (v != pageView) {
			removeAllViewsInLayout();
			addViewInLayout(v, 0, generateDefaultLayoutParams(), true);
			pageView = v;
		}
		layoutPage();
		v.invalidate();
	}

	public void layoutPage() {
		pageView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		pageView.layout(0, 0, getWidth(), getHeight());
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pageView == null)
			showCurrent();
		else
			layoutPage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
