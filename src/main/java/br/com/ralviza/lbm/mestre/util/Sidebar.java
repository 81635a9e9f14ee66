package br.com.ralviza.lbm.mestre.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical A–Z strip. Touching a letter moves listView to that letter's section.
 */
public class Sidebar extends View {

	public char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public ListView listView;
	public SectionIndexer indexer = null; // indexer of the list view's adapter

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0x44ffffff);
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xffa6a9aa);
		paint.setTextSize(18);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			// Baselines are 25 px apart from y=25, e.g. 'C' at 75. onTouchEvent uses the same 25
			// px step.
			canvas.drawText(String.valueOf(letters[i]), widthCenter, 25 + (i * 25), paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent (MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int)event.getY();
		// Row is y / 25, clamped to 0..25; e.g. y=60 gives index 2, 'C'.
		int index = i / 25;
		if (index >= letters.length) {
			index = letters.length - 1;
		} else if (index < 0) {
			index = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// If no indexer has been set, set it to be the list view's indexer
			if (null == indexer) {
				// Fetched here when setListView ran before an adapter was set. The adapter must
				// implement SectionIndexer or this cast throws.
				indexer = (SectionIndexer)listView.getAdapter();
			}

			// Look up the touched letter in the indexer and select the result in the list view
			final int position = indexer.getSectionForPosition(letters[index]);
			// For -1 the list stays where it is, but the touch is still consumed.
			if (position == -1) {
				return true;
			}
			listView.setSelection(position);
		}
		// Always true, so the view keeps getting the MOVE events of the same gesture.
		return true;
	}

	/**
	 * Sets the listview reference and initialize the listview's indexer.
	 * @param listView listview bound to this sidebar
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		// Null if the adapter is set later; the first touch then fetches it.
		indexer = (SectionIndexer)listView.getAdapter();
	}
}
