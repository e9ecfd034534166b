/*
 * Draws a plus sign as two crossing segments through the centre of the padded box. Both are inset
 * at their ends by a tenth of the width, then translated into the bounds.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class AddIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		List<Path> list;
		// Expects a non-null padding whenever bounds are set.
		if (bounds == null) {
			list = new ArrayList<Path>();
		} else {
			final XPadding padding = getPadding();
			final float w = (bounds.right - bounds.left)
					- (padding.left + padding.right);
			final float h = (bounds.bottom - bounds.top)
					- (padding.top + padding.bottom);
			// The inset uses width even for the vertical stroke. For example, w=40 and h=60 give
			// an inset of 4, so the vertical stroke runs from y=4 to y=56.
			final float myPadding = w * 0.1f;

			final PointF a = new PointF(w * 0.5f, myPadding);
			final PointF b = new PointF(w * 0.5f, h - myPadding);
			final PointF c = new PointF(myPadding, h * 0.5f);
			final PointF d = new PointF(w - myPadding, h * 0.5f);

			final Path path = new Path();
			// The second moveTo keeps the two strokes as separate contours.
			path.moveTo(a.x, a.y);
			path.lineTo(b.x, b.y);
			path.moveTo(c.x, c.y);
			path.lineTo(d.x, d.y);
			path.transform(createMatrix());
			list = createPathList(path);
		}
		return list;
	}

}
