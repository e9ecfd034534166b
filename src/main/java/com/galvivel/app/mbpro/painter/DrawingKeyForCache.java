/*
 * Key built from an explicit color, width, priority and text. toString returns the text as given,
 * and the descending-priority order matches DrawingKey, so keys of both kinds sort consistently.
 */
package com.galvivel.app.mbpro.painter;

public class DrawingKeyForCache implements IDrawingKey {

	private final int mColor;

	@Override
	public final int getColor() {
		return mColor;
	}

	private final float mWidth;

	@Override
	public final float getWidth() {
		return mWidth;
	}

	@Override
	public final int getPriority() {
		return mPriority;
	}

	private final int mPriority;

	@Override
	public final String toString() {
		return mKey;
	}

	private final String mKey;

	public DrawingKeyForCache(int color, float width, int priority, String key) {
		mColor = color;
		mWidth = width;
		mPriority = priority;
		mKey = key;
	}

	@Override
	public final int compareTo(IDrawingKey dk) {
		// Example: own priority 1 and the other's 4 give d=3, so the result is 1 and this key
		// sorts after.
		int d = dk.getPriority() - this.mPriority;
		return d < 0 ? -1 : (d == 0 ? 0 : 1);
	}
}
