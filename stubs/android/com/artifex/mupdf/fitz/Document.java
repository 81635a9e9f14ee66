// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): opens a PDF through Apache PDFBox and
// reads its page count, page boxes and link annotations. It does not render the page contents.
package com.artifex.mupdf.fitz;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class Document {
	private PDDocument pdf;

	private Document(PDDocument pdf) {
		this.pdf = pdf;
	}

	public static Document openDocument(String path) {
		try {
			return new Document(Loader.loadPDF(new File(path)));
		} catch (IOException e) {
			throw new RuntimeException("cannot open document: " + path, e);
		}
	}

	/** Only PDF is read, whatever the magic says. */
	public static Document openDocument(byte[] buffer, String magic) {
		try {
			return new Document(Loader.loadPDF(buffer));
		} catch (IOException e) {
			throw new RuntimeException("cannot open document (" + magic + ")", e);
		}
	}

	/** A PDF has a fixed layout, so there is nothing to lay out. */
	public void layout(float width, float height, float em) {
	}

	public boolean isReflowable() {
		return false;
	}

	public int countPages() {
		return pdf.getNumberOfPages();
	}

	public Page loadPage(int number) {
		if (number < 0 || number >= countPages())
			throw new IllegalArgumentException("invalid page number: " + number);
		return new Page(pdf.getPage(number), number);
	}

	public void destroy() {
		if (pdf == null)
			return;
		try {
			pdf.close();
		} catch (IOException e) {
			// nothing more to free
		}
		pdf = null;
	}
}
