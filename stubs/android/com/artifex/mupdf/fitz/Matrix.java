// Stand-in for the MuPDF renderer (com.artifex.mupdf.fitz): an affine matrix [a b c d e f], mapping
// (x, y) to (x*a + y*c + e, x*b + y*d + f).
package com.artifex.mupdf.fitz;

public class Matrix {
	public float a, b, c, d, e, f;

	/** A scale matrix. */
	public Matrix(float a, float d) {
		this.a = a;
		this.d = d;
	}

	/** Scales before this matrix applies; returns this. */
	public Matrix scale(float sx, float sy) {
		a *= sx;
		b *= sx;
		c *= sy;
		d *= sy;
		return this;
	}
}
