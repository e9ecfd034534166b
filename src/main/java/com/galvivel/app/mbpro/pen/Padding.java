/*
 * Holds four float edge insets; the no-argument constructor sets all of them to zero.
 */
package com.galvivel.app.mbpro.pen;

class Padding {

	public float left;
	public float right;
	public float top;
	public float bottom;
	public Padding() {
		this(0);
	}
	public Padding(final float padding) {
		this.left=padding;
		this.right=padding;
		this.top=padding;
		this.bottom=padding;
	}
}
