/*
 * The key text is the color and the width joined by a hyphen. Example: color 255 and width 2.5
 * give "255-2.5", so equal strokes share a key.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

public class DefaultDrawingKey extends DrawingKey {

	public DefaultDrawingKey(Stroke s) {
		super(s);
	}

	@Override
	protected String createKey() {
		return toKey(getColor(), getWidth());
	}

	private static String toKey(int color, float width) {
		return color + "-" + width;
	}

}
