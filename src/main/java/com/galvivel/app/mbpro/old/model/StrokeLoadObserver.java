/*
 * Callback that receives each stroke from Stroke.load, with isLast set for the final one.
 */
package com.galvivel.app.mbpro.old.model;

public interface StrokeLoadObserver {
	public void loaded(final Stroke stroke, final boolean isLast);
}
