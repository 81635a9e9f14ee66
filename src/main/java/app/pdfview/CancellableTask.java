/*
 * Abstract task whose run receives the per-instance MuPDF Cookie together with its typed
 * arguments.
 */
package app.pdfview;

import com.artifex.mupdf.fitz.Cookie;

public abstract class CancellableTask<Params, Result> {

	public abstract Result run(Cookie cookie, Params... args);

	public Cookie cookie = new Cookie();
}
