/*
 * Comparable key exposing color, width and priority, serialized with each drawing path.
 */
package com.galvivel.app.mbpro.painter;

public interface IDrawingKey extends Comparable<IDrawingKey> {
	int getColor();
	float getWidth();
	int getPriority();
}
