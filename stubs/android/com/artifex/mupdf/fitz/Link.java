// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): a link area of a page and its URI.
package com.artifex.mupdf.fitz;

public class Link {
	public Rect bounds;
	public String uri;

	public Link(Rect bounds, String uri) {
		this.bounds = bounds;
		this.uri = uri;
	}
}
