/*
 * Pairs a drawing key with a MyPath. The reversed key comparison makes lower priorities sort
 * first: priorities 0 and 3 order 0 first.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.MyPath;

public class DrawingPath implements Comparable<DrawingPath> {

	public final IDrawingKey getKey() {
		return mKey;
	}

	public final MyPath getPath() {
		return mPath;
	}

	private final IDrawingKey mKey;
	private final MyPath mPath;

	public DrawingPath(IDrawingKey key, MyPath path) {
		mKey = key;
		mPath = path;
	}

	public final void translate(float dx, float dy) {
		// The stored path is moved in place, so every holder of this MyPath sees the shift.
		mPath.translate(dx, dy);
	}

	@Override
	public final int compareTo(DrawingPath dp) {
		return dp.getKey().compareTo(this.mKey);
	}

}
