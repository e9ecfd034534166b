/*
 * Four edge insets as public floats, set to one shared value by either constructor and read back
 * through the getters.
 */
package com.galvivel.app.mbpro.awt;

public class XPadding {

	public float left;
	public float right;
	public float top;
	public float bottom;
	/**
	 * All four edges start at zero.
	 */
	public XPadding() {
		this(0);
	}
	public XPadding(final float padding) {
		this.left=padding;
		this.right=padding;
		this.top=padding;
		this.bottom=padding;
	}
	public float getLeft() {
		return left;
	}
	public float getTop() {
		return top;
	}
	public float getRight() {
		return right;
	}
	public float getBottom() {
		return bottom;
	}
}
