// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): a drawing target for DisplayList.run.
package com.artifex.mupdf.fitz;

public abstract class NativeDevice {
	/** Ends drawing; later runs on this device paint nothing. */
	public abstract void close();

	public abstract void destroy();
}
