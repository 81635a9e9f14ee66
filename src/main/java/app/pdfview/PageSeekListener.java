/*
 * Maps SeekBar progress to a page index by rounding to the nearest multiple of mPageSliderRes.
 * Dragging only updates the shown number, and releasing the bar moves the document view.
 */
package app.pdfview;

import android.widget.SeekBar;

import com.artifex.mupdf.viewer.DocumentActivity;

public class PageSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final DocumentActivity host;

	public PageSeekListener(DocumentActivity activity) {
		host = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Adding half a step rounds to the nearest page. For example, with a resolution of 10,
		// progress 26 gives (26 + 5) / 10 = 3.
		host.updatePageNumView((progress + host.mPageSliderRes / 2) / host.mPageSliderRes);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek is finished before the new page index is set.
		host.mDocView.finishSeek();
		host.mDocView
				.setDisplayedViewIndex((seekBar.getProgress() + host.mPageSliderRes / 2)
						/ host.mPageSliderRes);
	}
}
