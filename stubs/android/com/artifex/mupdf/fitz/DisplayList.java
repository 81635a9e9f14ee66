// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): holds what the stand-in paints of a page
// and paints it as a placeholder (not a rendering of the PDF contents): a white page with a thin
// border, its page number and a light-blue box over each link area.
package com.artifex.mupdf.fitz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

public class DisplayList {
	private Rect bounds;
	private Link[] links;
	private final int number;

	DisplayList(Rect bounds, Link[] links, int number) {
		this.bounds = bounds;
		this.links = links;
		this.number = number;
	}

	public void run(NativeDevice dev, Matrix ctm, Cookie cookie) {
		if (bounds == null || !(dev instanceof AndroidDrawDevice))
			return;
		Canvas canvas = ((AndroidDrawDevice) dev).getCanvas();
		if (canvas == null || (cookie != null && cookie.isAborted()))
			return;
		android.graphics.Matrix m = new android.graphics.Matrix();
		m.setValues(new float[] { ctm.a, ctm.c, ctm.e, ctm.b, ctm.d, ctm.f, 0, 0, 1 });
		canvas.save();
		canvas.concat(m);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawRect(bounds.x0, bounds.y0, bounds.x1, bounds.y1, paint);
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRect(bounds.x0, bounds.y0, bounds.x1, bounds.y1, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x6699CCFF);
		for (Link link : links) {
			if (cookie != null && cookie.isAborted())
				break;
			canvas.drawRect(link.bounds.x0, link.bounds.y0, link.bounds.x1, link.bounds.y1, paint);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(number + 1), (bounds.x0 + bounds.x1) / 2, bounds.y1 - 12,
				paint);
		canvas.restore();
	}

	public void destroy() {
		bounds = null;
		links = null;
	}
}
