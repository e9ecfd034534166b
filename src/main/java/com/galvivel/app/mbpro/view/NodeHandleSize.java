/*
 * Scale factors for node handle rectangles: DEFAULT keeps full size, SMALL halves it.
 */
package com.galvivel.app.mbpro.view;

public enum NodeHandleSize {
	DEFAULT(1), SMALL(0.5f);
	public final float rate;

	NodeHandleSize(float rate) {
		this.rate = rate;
	}
}
