/*
 * Base stroke key holding a color and a width. Its text comes from the subclass's createKey and is
 * cached on the first toString.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

public abstract class DrawingKey implements IDrawingKey {

	private final int mColor;
	private final float mWidth;

	@Override
	public final int getColor() {
		return mColor;
	}

	@Override
	public final float getWidth() {
		return mWidth;
	}

	public DrawingKey(Stroke s) {
		this(s.getColor(), s.getWidth());
	}

	public DrawingKey(int color, float width) {
		mColor = color;
		mWidth = width;
	}

	private String _key;

	/**
	 * The first non-null text is kept, so later changes affecting createKey are not seen.
	 */
	private String getKey() {
		if (_key == null) {
			_key = createKey();
		}
		return _key;
	}

	@Override
	public String toString() {
		return getKey();
	}

	protected abstract String createKey();

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public final int compareTo(IDrawingKey dk) {
		// Higher priority sorts first. Example: this priority 5 and other 2 give d=-3, so the
		// result is -1.
		int d = dk.getPriority() - this.getPriority();
		return d < 0 ? -1 : (d == 0 ? 0 : 1);
	}

}
