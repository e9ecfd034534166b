/*
 * Traces one open polyline of eleven points across the padded area, starting and ending on the
 * bottom edge, or returns an empty list when bounds are null. The points are fractions of the
 * width and height, and the first five are shifted left. The path is then moved by createMatrix
 * and wrapped by createPathList(path).
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class SelectIcon extends AbstractIcon {

	public SelectIcon() {

	}

	private static PointF createPoint(final float x, final float y) {
		return new PointF(x, y);
	}

	private static void moveTo(final Path mbpPath, final PointF pt) {
		mbpPath.moveTo(pt.x, pt.y);
	}

	private static void lineTo(final Path mbpPath, final PointF pt) {
		mbpPath.lineTo(pt.x, pt.y);
	}

	@Override
	protected List<Path> createPathList() {
		final RectF b = getBounds();
		final List<Path> myPathList;
		if (null == b) {
			myPathList = new ArrayList<Path>();
		} else {
			final XPadding myPadding = getPadding();
			final float width = b.right - b.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = b.bottom - b.top
					- (myPadding.getTop() + myPadding.getBottom());

			final PointF a0 = createPoint(4f / 10f * width, 1f / 1f * height);

			final PointF b0 = createPoint(2f / 10f * width, 5f / 10f * height);

			final PointF c0 = createPoint(3f / 10f * width, 4f / 10f * height);

			final PointF d0 = createPoint(4f / 10f * width, 6f / 10f * height);

			final PointF e0 = createPoint(4f / 10f * width, 0f / 10f * height);

			// offset changes each PointF in place, so the shift must run before the points go into
			// the path. f0 onward are created afterwards and are not shifted. At width 100, dx is
			// 4, so e0 sits at (36,0) and f0 at (50,0).
			final float dx = 0.04f * width;

			// shift the thumb side of the hand slightly to the left
			for (final PointF it : new PointF[] { a0, b0, c0, d0, e0 }) {
				it.offset(-dx, 0f);
			}

			final PointF f0 = createPoint(5f / 10f * width, 0f / 10f * height);

			final PointF g0 = createPoint(5f / 10f * width, 4f / 10f * height);

			final PointF h0 = createPoint(6f / 10f * width, 7f / 15f * height);

			final PointF i0 = createPoint(7f / 10f * width, 8f / 15f * height);

			final PointF j0 = createPoint(8f / 10f * width, 9f / 15f * height);

			final PointF k0 = createPoint(7f / 10f * width, 1f / 1f * height);

			final Path mbpPath = new Path();

			// The outline stays open: it ends at k0 on the bottom edge and has no line back to a0.
			moveTo(mbpPath, a0);
			for (final PointF it : new PointF[] { b0, c0, d0, e0, f0, g0, h0,
					i0, j0, k0 }) {
				lineTo(mbpPath, it);
			}

			mbpPath.transform(createMatrix());

			myPathList = createPathList(mbpPath);
		}
		return myPathList;
	}

}
