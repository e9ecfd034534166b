/*
 * Draws a square outline with a horizontal minus stroke across its middle as one Path in the
 * padded box, then translates it into the bounds.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class CollapseMinusIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		List<Path> list;
		if (bounds == null) {
			list = new ArrayList<Path>();
		} else {
			final XPadding padding = getPadding();
			final float w = (bounds.right - bounds.left)
					- (padding.left + padding.right);
			final float h = (bounds.bottom - bounds.top)
					- (padding.top + padding.bottom);
			// Both insets come from width, so on a non-square box the square's top and bottom are
			// also set by 0.2w. For example, w=h=40 gives corners at 8 and 32.
			final float s = 0.2f * w;
			final PointF leftTop = new PointF(s, s);
			final PointF rightTop = new PointF(w - s, s);
			final PointF rightBottom = new PointF(w - s, h - s);
			final PointF leftBottom = new PointF(s, h - s);

			// The stroke spans 0.3w to 0.7w at half height. For example, w=40 gives 12 to 28 at
			// y=h/2.
			final float myPadding = w * 0.3f;

			final PointF c = new PointF(myPadding, h * 0.5f);
			final PointF d = new PointF(w - myPadding, h * 0.5f);

			final Path path = new Path();
			path.moveTo(leftTop.x, leftTop.y);
			path.lineTo(rightTop.x, rightTop.y);
			path.lineTo(rightBottom.x, rightBottom.y);
			path.lineTo(leftBottom.x, leftBottom.y);
			path.lineTo(leftTop.x, leftTop.y);

			// moveTo starts the stroke as its own contour instead of joining it to the square.
			path.moveTo(c.x, c.y);
			path.lineTo(d.x, d.y);
			path.transform(createMatrix());
			list = createPathList(path);
		}
		return list;
	}

}
