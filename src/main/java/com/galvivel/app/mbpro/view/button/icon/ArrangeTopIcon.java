/*
 * Draws a triangle pointing up above a thin bar along the top of the padded box, returned as two
 * paths in that order. It mirrors the bottom-arrange icon vertically. Both paths are translated
 * into the bounds by createMatrix.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class ArrangeTopIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		List<Path> list;
		// Without bounds an empty list is returned, and neither helper runs.
		if (bounds == null) {
			list = new ArrayList<Path>();
		} else {
			list = new ArrayList<Path>();
			list.add(createPathA());
			list.add(createPathB());
		}
		return list;
	}

	private Path createPathA() {
		final RectF bounds = getBounds();
		final XPadding padding = getPadding();

		final float w = (bounds.right - bounds.left)
				- (padding.left + padding.right);
		final float h = (bounds.bottom - bounds.top)
				- (padding.top + padding.bottom);

		final PointF centerPt = new PointF(w / 2f, h / 2f);

		// r is 45% of the width, and f projects r onto each axis at 45 degrees.
		final float r = (0.9f * w) / 2f;

		final float f = (float) (r / Math.sqrt(2.0));

		// The apex is r/2 above centre, and the base corners are f below it. For example, w=h=40
		// gives a=(20,11), b≈(32.73,32.73) and c≈(7.27,32.73).
		final PointF a = new PointF(centerPt.x, centerPt.y - (r / 2f));
		final PointF b = new PointF(centerPt.x + f, centerPt.y + f);
		final PointF c = new PointF(centerPt.x - f, centerPt.y + f);

		final Path path = new Path();
		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		// Closes the triangle by returning to the apex.
		path.lineTo(a.x, a.y);

		path.transform(createMatrix());

		return path;
	}

	private Path createPathB() {
		final RectF bounds = getBounds();
		final XPadding padding = getPadding();

		final float w = (bounds.right - bounds.left)
				- (padding.left + padding.right);
		final float h = (bounds.bottom - bounds.top)
				- (padding.top + padding.bottom);

		// The inset comes from width even for the vertical position of the bar.
		float s = w * 0.1f;

		final PointF a = new PointF(s, s);
		final PointF b = new PointF(w - s, s);
		// The bar extends downward by 5% of the height from y=s. For example, h=40 gives 2.
		final float d = h * 0.05f;

		final Path path = new Path();
		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(b.x, b.y + d);
		path.lineTo(a.x, a.y + d);

		path.transform(createMatrix());

		return path;
	}

}
