/*
 * Scales eleven fractional points in place to the inner box and builds one Path from them. pt0 to
 * pt7 form an open outline, and pt8 to pt10 form a separate two-segment stroke. createMatrix and
 * createPathList finish it.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.List;

public class PinIcon2 extends AbstractIcon {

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
		// No null check here, so bounds and padding must already be set.
		RectF bounds = getBounds();
		XPadding padding = getPadding();

		final float width = bounds.right - bounds.left
				- (padding.left + padding.right);
		final float height = bounds.bottom - bounds.top
				- (padding.top + padding.bottom);

		PointF pt0 = createPoint(0.8f, 0f);
		PointF pt1 = createPoint(1f, 0.2f);
		PointF pt2 = createPoint(0.8f, 0.3f);
		PointF pt3 = createPoint(0.6f, 0.6f);
		PointF pt4 = createPoint(0.6f, 0.8f);
		PointF pt5 = createPoint(0.2f, 0.4f);
		PointF pt6 = createPoint(0.4f, 0.4f);
		PointF pt7 = createPoint(0.7f, 0.2f);
		PointF pt8 = createPoint(0.5f, 0.4f);
		PointF pt9 = createPoint(0.6f, 0.5f);
		PointF pt10 = createPoint(0.1f, 0.9f);

		// Each point is scaled exactly once: with width 100 and height 50, pt10 becomes (10, 45).
		updatePoint(new PointF[] { pt0, pt1, pt2, pt3, pt4, pt5, pt6, pt7,
				pt8, pt9, pt10 }, width, height);

		Path path = new Path();
		path.moveTo(pt0.x, pt0.y);
		for (PointF pt : new PointF[] { pt0, pt1, pt2, pt3, pt4, pt5, pt6, pt7 }) {
			path.lineTo(pt.x, pt.y);
		}
		// moveTo starts a new contour, so this stroke is not joined to the outline.
		path.moveTo(pt8.x, pt8.y);
		for (PointF pt : new PointF[] { pt9, pt10 }) {
			path.lineTo(pt.x, pt.y);
		}
		path.transform(createMatrix());

		return createPathList(path);
	}

}
