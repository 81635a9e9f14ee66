// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz.android): a device drawing into an
// Android Bitmap whose top-left pixel is (x, y) of the device space.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.artifex.mupdf.fitz.NativeDevice;

public class AndroidDrawDevice extends NativeDevice {
	private Canvas canvas;

	public AndroidDrawDevice(Bitmap bitmap, int x, int y) {
		canvas = new Canvas(bitmap);
		canvas.translate(-x, -y);
	}

	/** The canvas to paint on, or null once the device is closed. */
	public Canvas getCanvas() {
		return canvas;
	}

	@Override
	public void close() {
		canvas = null;
	}

	@Override
	public void destroy() {
		canvas = null;
	}
}
