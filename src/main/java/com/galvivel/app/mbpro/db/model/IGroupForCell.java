/*
 * Subset of a group's state: uuid, membership, priority, center, size, bounds, and set to move.
 */
package com.galvivel.app.mbpro.db.model;

import android.graphics.RectF;

public interface IGroupForCell {
	
	String getUuid();
	boolean isInGroup();
	int getPriority();
	float getX();
	float getY();
	float getWidth();
	float getHeight();
	void set(float x, float y);
	RectF getBounds();
}
