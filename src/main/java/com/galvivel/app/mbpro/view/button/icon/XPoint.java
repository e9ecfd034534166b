/*
 * Mutable float point: the setters and translate change it in place instead of returning a new
 * point.
 */
package com.galvivel.app.mbpro.view.button.icon;

class XPoint {

	XPoint() {
	}

	XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	private float x;
	private float y;

	final float getX() {
		return x;
	}

	final void setX(float x) {
		this.x = x;
	}

	final float getY() {
		return y;
	}

	final void setY(float y) {
		this.y = y;
	}

	final void translate(float diffX, float diffY) {
		x += diffX;
		y += diffY;
	}
}
