/*
 * Draws three horizontal strokes as one path in the padded area, or returns an empty list when
 * bounds or padding are missing. The package-visible static moveTo and lineTo helpers unpack a
 * PointF into Path calls. The finished path is moved by createMatrix and wrapped by
 * createPathList(path).
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class MenuIcon extends AbstractIcon {

	public MenuIcon() {

	}

	private static PointF createPoint(final float x, final float y) {
		return new PointF(x, y);
	}

	static void moveTo(final Path mbpPath, final PointF pt) {
		mbpPath.moveTo(pt.x, pt.y);
	}

	static void lineTo(final Path mbpPath, final PointF pt) {
		mbpPath.lineTo(pt.x, pt.y);
	}

	@Override
	protected final List<Path> createPathList() {
		final RectF bounds = getBounds();
		final XPadding myPadding = getPadding();
		final List<Path> myPathList;
		if (bounds == null || myPadding == null) {
			myPathList = new ArrayList<Path>();
		} else {
			final float width = bounds.right - bounds.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = bounds.bottom - bounds.top
					- (myPadding.getTop() + myPadding.getBottom());

			// Each stroke spans the middle third of the width at one quarter, one half and three
			// quarters of the height. For example, a 90x80 area gives strokes from x 30 to 60 at y
			// 20, 40 and 60.
			final PointF a0 = createPoint(1f / 3f * width, 1f / 4f * height);
			final PointF a1 = createPoint(2f / 3f * width, 1f / 4f * height);

			final PointF b0 = createPoint(1f / 3f * width, 2f / 4f * height);
			final PointF b1 = createPoint(2f / 3f * width, 2f / 4f * height);

			final PointF c0 = createPoint(1f / 3f * width, 3f / 4f * height);
			final PointF c1 = createPoint(2f / 3f * width, 3f / 4f * height);

			final Path mbpPath = new Path();

			moveTo(mbpPath, a0);
			lineTo(mbpPath, a1);

			moveTo(mbpPath, b0);
			lineTo(mbpPath, b1);

			moveTo(mbpPath, c0);
			lineTo(mbpPath, c1);

			mbpPath.transform(createMatrix());

			myPathList = createPathList(mbpPath);
		}
		return myPathList;
	}

}
