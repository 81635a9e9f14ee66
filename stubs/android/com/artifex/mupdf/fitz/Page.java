// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): one PDF page as PDFBox reads it, with
// its crop box as bounds and its URI link annotations, in top-down page coordinates.
package com.artifex.mupdf.fitz;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

public class Page {
	private final int number;
	private final Rect bounds;
	private final Link[] links;

	Page(PDPage pdfPage, int number) {
		this.number = number;
		// The crop box falls back to the media box when the page has none.
		PDRectangle box = pdfPage.getCropBox();
		float left = box.getLowerLeftX();
		float top = box.getUpperRightY();
		bounds = new Rect(0, 0, box.getWidth(), box.getHeight());

		ArrayList<Link> found = new ArrayList<Link>();
		try {
			for (PDAnnotation annotation : pdfPage.getAnnotations()) {
				if (!(annotation instanceof PDAnnotationLink))
					continue;
				PDAction action = ((PDAnnotationLink) annotation).getAction();
				PDRectangle r = annotation.getRectangle();
				if (!(action instanceof PDActionURI) || r == null)
					continue;
				// PDF y grows upwards from the bottom; page coordinates grow downwards from the top.
				Rect area = new Rect(r.getLowerLeftX() - left, top - r.getUpperRightY(),
						r.getUpperRightX() - left, top - r.getLowerLeftY());
				found.add(new Link(area, ((PDActionURI) action).getURI()));
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read the links of page " + number, e);
		}
		links = found.toArray(new Link[found.size()]);
	}

	public Rect getBounds() {
		return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
	}

	public Link[] getLinks() {
		return links.clone();
	}

	public DisplayList toDisplayList() {
		return new DisplayList(getBounds(), links, number);
	}

	public void destroy() {
	}
}
