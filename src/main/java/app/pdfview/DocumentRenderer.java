/*
 * Opens a MuPDF document from a path, or from a byte buffer plus magic string, and lays it out at
 * 312 by 504 with em 10. It also stores the page count. loadPage keeps exactly one current page
 * with its bounds, and renderPage draws that page into a bitmap. Both methods lock the instance,
 * and PageAdapter locks the same renderer around loadPage, so page, displayList and the size
 * fields are read and replaced under one lock.
 */
package app.pdfview;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.DisplayList;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.RectI;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

public class DocumentRenderer {
	public Document document;
	/**
	 * Stays at -1 only until a constructor sets it from countPages.
	 */
	public int pageCount = -1;

	public int resolution;
	public Page page;
	public float pageWidth;
	public float pageHeight;
	public DisplayList displayList;
	/**
	 * -1 means no page is loaded yet, so the first loadPage call for any index loads a page.
	 */
	public int currentPageIndex;
	/**
	 * Layout width, height and em size handed to document.layout in both constructors.
	 */
	public int layoutWidth = 312;
	public int layoutHeight = 504;
	public int layoutEm = 10;

	public DocumentRenderer(String path) {
		document = Document.openDocument(path);
		document.layout(layoutWidth, layoutHeight, layoutEm);
		pageCount = document != null ? document.countPages() : 0;

		resolution = 160;
		currentPageIndex = -1;
	}

	public DocumentRenderer(byte[] buffer, String magic) {
		document = Document.openDocument(buffer, magic);
		document.layout(layoutWidth, layoutHeight, layoutEm);
		pageCount = document != null ? document.countPages() : 0;

		resolution = 160;
		currentPageIndex = -1;
	}

	public synchronized void renderPage(Bitmap bitmap, int index, int width,
			int height, int x, int y, Cookie cookie) {
		loadPage(index);

		// loadPage nulls displayList whenever the page changes, so the list is rebuilt here only
		// for a newly loaded page.
		if (null == displayList)
			displayList = page.toDisplayList();

		// This is integer division before the float conversion: 160 / 72 gives 2, not 2.22.
		float zoom = resolution / 72;
		Matrix ctm = new Matrix(zoom, zoom);
		RectI bbox = new RectI(page.getBounds().transform(ctm));
		// The extra scale stretches the zoomed box to exactly width by height pixels. For example,
		// a 612-point-wide page at zoom 2 is 1224 wide, and a target width of 612 gives xscale
		// 0.5.
		float xscale = (float) width / (bbox.x1 - bbox.x0);
		float yscale = (float) height / (bbox.y1 - bbox.y0);
		ctm.scale(xscale, yscale);

		// The device draws into the bitmap at offset x, y. It is closed and destroyed right after
		// the run.
		NativeDevice dev = new AndroidDrawDevice(bitmap, x, y);
		displayList.run(dev, ctm, cookie);
		dev.close();
		dev.destroy();
	}

	/**
	 * Ensure a given page is loaded, or load it if not
	 */
	public final synchronized void loadPage(int index) {
		// Out-of-range indexes are clamped. With 10 pages, 12 becomes 9 and -3 becomes 0.
		if (index > pageCount-1) {
			index = pageCount-1;
		} else if (index < 0) {
			index = 0;
		}

		// The old page and display list are destroyed before the new page loads, so only one
		// page's native objects are held at a time.
		if (index != currentPageIndex) {
			currentPageIndex = index;
			if (page != null)
				page.destroy();
			page = null;
			if (displayList != null)
				displayList.destroy();
			displayList = null;
			page = document.loadPage(index);
			Rect b = page.getBounds();
			pageWidth = b.x1 - b.x0;
			pageHeight = b.y1 - b.y0;
		}
	}
}
