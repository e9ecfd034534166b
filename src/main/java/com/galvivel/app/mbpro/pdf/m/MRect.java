package com.galvivel.app.mbpro.pdf.m;

/**
 * Edges of a box; also used by the classic model.
 */
public class MRect {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public MRect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
