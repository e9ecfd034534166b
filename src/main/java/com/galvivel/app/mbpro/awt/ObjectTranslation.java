package com.galvivel.app.mbpro.awt;

/**
 * The canvas's pan offset, added to node, stroke and group coordinates before scaling.
 */
public class ObjectTranslation {

	public float dx;
	public float dy;

	public float getDx() {
		return dx;
	}

	public void setDx(float dx) {
		this.dx = dx;
	}

	public float getDy() {
		return dy;
	}

	public void setDy(float dy) {
		this.dy = dy;
	}
}
