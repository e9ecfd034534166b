/*
 * Builds node outlines around the origin (0,0) in a caller-supplied Path that is reset first: a
 * circle for sub nodes and a capsule with rounded ends for center nodes. Positioning the shape is
 * left to the caller.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.view.NodeHandleSize;

public class CellOvalPathUtils {

	static Path createSubNodePath(Path path, RectF bounds,
			NodeHandleSize nodeHandleSize,
			RectF reuseRectF) {
		float rate = nodeHandleSize.rate;
		float cellWidth = (bounds.right - bounds.left) * rate;
		float cellHeight = (bounds.bottom - bounds.top) * rate;
		// The radius is half the smaller scaled side. Example: bounds 80x40 with rate 0.5 give
		// 40x20, so r is 10 and the oval spans -10..10.
		float r = Math.min(cellWidth, cellHeight) / 2f;
		float left = 0f - r;
		float top = 0f - r;
		float right = 0f + r;
		float bottom = 0f + r;

		path.reset();
		// The caller's rectangle is overwritten, which avoids allocating a new one on each call.
		reuseRectF.set(left, top, right, bottom);
		path.addOval(reuseRectF, Path.Direction.CW);

		return path;
	}

	static Path createCenterNodePathUnderResizing(Path path, RectF bounds,
			double rate) {
		// The double rate is applied before narrowing to float, so the capsule grows or shrinks
		// with the resize in progress.
		float cellWidth = (float) ((bounds.right - bounds.left) * rate);
		float cellHeight = (float) ((bounds.bottom - bounds.top) * rate);
		return createCenterNodePath(path, cellWidth, cellHeight);
	}

	public static Path createCenterNodePath(Path path, RectF bounds) {
		float cellWidth = bounds.right - bounds.left;
		float cellHeight = bounds.bottom - bounds.top;
		return createCenterNodePath(path, cellWidth, cellHeight);
	}

	private static Path createCenterNodePath(Path path, float cellWidth,
			float cellHeight) {
		float left = 0f - cellWidth / 2f;
		float top = 0f - cellHeight / 2f;
		float right = left + cellWidth;
		float bottom = top + cellHeight;

		path.reset();
		// Straight top and bottom edges run between left+h/2 and right-h/2, and each end is made
		// of two quadratic curves whose control points sit on the rectangle corners. Example: a
		// 100x40 capsule has straight edges from x=-30 to 30 and ends reaching ±50.
		float ax = left + cellHeight / 2f;
		float bx = right - cellHeight / 2f;
		float cy = top;

		float dy = top + cellHeight / 2f;
		float ey = bottom;
		float fx = right - cellHeight / 2f;
		float gx = left + cellHeight / 2f;

		float iy = bottom - cellHeight / 2f;
		float jx = left;
		float LX = left + cellHeight / 2f;
		float LY = top;
		path.moveTo(ax, cy);
		path.lineTo(bx, cy);
		path.quadTo(right, top, right, dy);
		path.quadTo(right, bottom, fx, ey);
		path.lineTo(gx, bottom);
		path.quadTo(left, bottom, jx, iy);
		// The last curve ends at the move-to point, so the outline meets itself.
		path.quadTo(left, top, LX, LY);
		return path;
	}

}
