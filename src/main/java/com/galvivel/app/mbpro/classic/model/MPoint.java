/*
 * Mutable 2D float point with public coordinates; translate shifts it in place, and the copy
 * constructor takes another point's coordinates.
 */
package com.galvivel.app.mbpro.classic.model;

public class MPoint {
	
	public float x;
	public float y;
	
	public MPoint() {
		this(0.0f, 0.0f);
	}
	
	public MPoint(final MPoint pt) {
		this(pt.x, pt.y);
	}
	
	public MPoint(final float x, final float y) {
		this.x = x;
		this.y = y;
	}
	
	public final void translate(final float diffX, final float diffY){
		this.x += diffX;
		this.y += diffY;
	}

}
