/*
 * Static helpers that build device-window rectangles from a view's size and test whether a node's
 * box, mapped through a 3x3 value array, lies fully inside such a rectangle.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class NodeDrawingPathRenderUtils {
	private static RectF REUSE_RECTF = new RectF();

	/**
	 * The -100 offsets shrink the view rectangle by 100 px on every side, so an 800x600 view gives
	 * (100,100,700,500).
	 */
	static RectF createDeviceWindowRectF(final BaseBoardView mainView) {
		final float w = mainView.getWidth();
		final float h = mainView.getHeight();
		final RectF r = new RectF(0f, 0f, w, h);
		return new RectF(r.left - (-100f),
				r.top - (-100f),
				r.right + (-100f),
				r.bottom + (-100f));
	}

	/**
	 * @param cellWidthAsVirtual
	 *            virtual size
	 * @param cellHeightAsVirtual
	 *            virtual size
	 */
	static RectF createDeviceWindowRectF(
			final BaseBoardView mainView,
			float scale,
			final float cellWidthAsVirtual,
			final float cellHeightAsVirtual) {
		// Widens the view by the scaled cell size on each side; an 800x600 view at scale 2 with a
		// 50x40 cell gives (-100,-80,900,680).
		final float w = mainView.getWidth();
		final float h = mainView.getHeight();
		final float x = cellWidthAsVirtual * scale;
		final float y = cellHeightAsVirtual * scale;
		return new RectF(0f - x, 0f - y, w + x,
				h + y);
	}

	/**
	 * The node box is centred on the cell origin, its two corners are mapped through v, and the
	 * result must sit wholly inside the window. REUSE_RECTF is one static instance shared by all
	 * calls.
	 */
	protected static boolean contains(float[] v, INodeCell nodeCell,
			final RectF deviceWindowRectF) {
		final float w = nodeCell.getNode().getWidth();
		final float h = nodeCell.getNode().getHeight();
		final float w2 = w / 2f;
		final float h2 = h / 2f;
		PointF leftTopPt = new PointF(-w2, -h2);
		PointF rightBottomPt = new PointF(w2, h2);
		leftTopPt = MatrixUtils.transform(v, leftTopPt);
		rightBottomPt = MatrixUtils.transform(v, rightBottomPt);
		REUSE_RECTF.set(leftTopPt.x, leftTopPt.y,
				rightBottomPt.x, rightBottomPt.y);
		boolean r = deviceWindowRectF.contains(REUSE_RECTF);
		return r;
	}
}
