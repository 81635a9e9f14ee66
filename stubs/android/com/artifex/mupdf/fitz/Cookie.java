// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): lets a caller stop a running
// DisplayList.run.
package com.artifex.mupdf.fitz;

public class Cookie {
	private volatile boolean aborted;

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}
}
