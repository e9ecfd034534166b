/*
 * Draws, as one Path, an open rhombus with two identical open bands under it, the lower band 0.2
 * of the height further down. Points are first written as fractions of the inner box and scaled in
 * place by updatePoint. They are then joined into contours, transformed by createMatrix and
 * wrapped by createPathList. TrashCanIcon inherits all of this.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.List;

public class FolderIcon extends AbstractIcon {

	/**
	 * Multiplies each point in place, so a point passed in twice would be scaled twice.
	 */
	private static void updatePoint(PointF[] list, final float width,
			final float height) {
		for (PointF it : list) {
			it.x = (it.x * width);
			it.y = (it.y * height);
		}
	}

	private static PointF createPoint(float x, float y) {
		return new PointF(x, y);
	}

	@Override
	protected List<Path> createPathList() {

		// Bounds and padding are dereferenced without a check, so both must be set before this
		// runs.
		RectF bounds = getBounds();
		XPadding padding = getPadding();

		final float width = bounds.right - bounds.left
				- (padding.left + padding.right);
		final float height = bounds.bottom - bounds.top
				- (padding.top + padding.bottom);

		PointF pt0 = createPoint(0.5f, 0f);
		PointF pt1 = createPoint(1f, 0.3f);
		PointF pt2 = createPoint(pt0.x, 0.6f);
		PointF pt3 = createPoint(0f, pt1.y);

		PointF pt4 = createPoint(pt0.x, 0.7f);
		PointF pt5 = createPoint(pt1.x, 0.4f);
		PointF pt6 = createPoint(pt5.x, pt5.y + 0.1f);
		PointF pt7 = createPoint(pt4.x, pt4.y + 0.1f);
		PointF pt8 = createPoint(pt3.x, pt6.y);
		PointF pt9 = createPoint(pt3.x, pt5.y);

		PointF pt10 = createPoint(pt0.x, 0.7f);
		PointF pt11 = createPoint(pt1.x, 0.4f);
		PointF pt12 = createPoint(pt5.x, pt5.y + 0.1f);
		PointF pt13 = createPoint(pt4.x, pt4.y + 0.1f);
		PointF pt14 = createPoint(pt3.x, pt6.y);
		PointF pt15 = createPoint(pt3.x, pt5.y);

		// The shift runs while coordinates are still fractions, because after scaling 0.2 would
		// mean 0.2 pixels. With height 100, pt10 ends at y = (0.7 + 0.2) * 100 = 90.
		for (PointF pt : new PointF[] { pt10, pt11, pt12, pt13, pt14, pt15 }) {
			pt.y += 0.2f;
		}

		updatePoint(new PointF[] { pt0, pt1, pt2, pt3 }, width, height);
		updatePoint(new PointF[] { pt4, pt5, pt6, pt7, pt8, pt9 }, width,
				height);
		updatePoint(new PointF[] { pt10, pt11, pt12, pt13, pt14, pt15 },
				width, height);

		Path path = new Path();
		path.moveTo(pt0.x, pt0.y);
		for (PointF pt : new PointF[] { pt1, pt2, pt3 }) {
			path.lineTo(pt.x, pt.y);
		}
		path.moveTo(pt4.x, pt4.y);
		for (PointF pt : new PointF[] { pt5, pt6, pt7, pt8, pt9 }) {
			path.lineTo(pt.x, pt.y);
		}
		path.moveTo(pt10.x, pt10.y);
		for (PointF pt : new PointF[] { pt11, pt12, pt13, pt14, pt15 }) {
			path.lineTo(pt.x, pt.y);
		}
		path.transform(createMatrix());

		return createPathList(path);
	}

}
