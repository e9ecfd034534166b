/*
 * Holds an icon's bounds and padding, and lazily builds and caches the Paths that draw it.
 * Subclasses build their shapes in a local frame whose origin is the top-left of the padded
 * content area. They then apply createMatrix to move the shape into place. Changing bounds or
 * padding through the setters drops the cache, so the next getPathList rebuilds it.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIcon {
	private RectF bounds;
	/**
	 * Default padding for every icon until setPadding replaces it.
	 */
	private XPadding padding = new XPadding(5.0f);
	/**
	 * A null value marks the cached paths as stale.
	 */
	private List<Path> _pathList;

	public RectF getBounds() {
		return bounds;
	}

	public void setBounds(RectF bounds) {
		// Only the reference is stored. Mutating the same RectF afterwards does not clear the
		// cache, so call setBounds again.
		this.bounds = bounds;
		_pathList = null;
	}

	public XPadding getPadding() {
		return padding;
	}

	public final void setPadding(XPadding padding) {
		this.padding = padding;
		_pathList = null;
	}

	protected abstract List<Path> createPathList();

	protected final void clearPathList() {
		_pathList = null;
	}

	protected final Matrix createMatrix() {
		final RectF mBounds = getBounds();
		final XPadding mPadding = getPadding();
		Matrix matrix;
		// Shifts by bounds origin plus left/top padding. For example, bounds.left=100 and padding
		// left 5 gives an x offset of 105. If either is null, the identity matrix is returned.
		if (mBounds != null && mPadding != null) {
			float diffX = mPadding.getLeft();
			float diffY = mPadding.getTop();
			matrix = new Matrix();
			matrix.setTranslate(mBounds.left + diffX, mBounds.top + diffY);
		} else {
			matrix = new Matrix();
		}
		return matrix;
	}

	public final List<Path> getPathList() {
		// Builds the paths on the first call after invalidation. Later calls return the same list
		// instance.
		if (_pathList == null) {
			_pathList = createPathList();
		}
		return _pathList;
	}

	protected static List<Path> createPathList(Path path) {
		List<Path> list = new ArrayList<Path>();
		list.add(path);
		return list;
	}

}
