/*
 * A mutable x and y offset pair that PdfBuilder passes into Matrix.
 */
package com.galvivel.app.mbpro.pdf;

public class Translation {

	public float dx;
	public float dy;

	public Translation(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
