/*
 * Draws a small cross near the top-right corner together with an open, rounded frame. The frame
 * starts at e on the top edge and runs left, down, right and up, ending at l on the right edge.
 * The gap it leaves in the top-right corner is where the cross sits. Everything is one Path built
 * in the padded w by h box and then translated by createMatrix.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class AddCenterNodeIcon extends AbstractIcon {
	@Override
	protected final List<Path> createPathList() {
		final RectF myBounds = getBounds();
		final XPadding myPadding = getPadding();
		final List<Path> list;
		// Unlike several sibling icons, this one also returns an empty list when padding is null.
		if (myBounds == null || myPadding == null) {
			list = new ArrayList<Path>();
		} else {
			float w = (myBounds.right - myBounds.left)
					- (myPadding.getLeft() + myPadding.getRight());
			final float h = (myBounds.bottom - myBounds.top)
					- (myPadding.getTop() + myPadding.getBottom());

			// The cross arms a–c and b–d meet at (0.8w, 0.2h). For example, with w=h=40 they meet
			// at (32,8), each arm 16 long.
			final XPoint a = new XPoint(0.6f * w, 0.2f * h);
			final XPoint b = new XPoint(0.8f * w, 0.0f);
			final XPoint c = new XPoint(1.0f * w, 0.2f * h);
			final XPoint d = new XPoint(0.8f * w, 0.4f * h);
			final XPoint e = new XPoint(0.5f * w, 0.2f * h);
			final XPoint f = new XPoint(0.2f * w, 0.2f * h);
			final XPoint fg = new XPoint(0.1f * w, 0.2f * h);
			final XPoint g = new XPoint(0.1f * w, 0.3f * h);
			final XPoint gDown = new XPoint(0.1f * w, 0.7f * h);
			final XPoint hDown = new XPoint(0.1f * w, 0.8f * h);
			final XPoint i = new XPoint(0.2f * w, 0.8f * h);
			final XPoint j = new XPoint(0.8f * w, 0.8f * h);

			final XPoint jk = new XPoint(0.9f * w, 0.8f * h);
			final XPoint k = new XPoint(0.9f * w, 0.7f * h);
			final XPoint l = new XPoint(0.9f * w, 0.5f * h);
			Path path = new Path();

			// Each moveTo starts a separate contour, so the two arms and the frame are not joined
			// to each other.
			path.moveTo(a.getX(), a.getY());
			path.lineTo(c.getX(), c.getY());

			path.moveTo(b.getX(), b.getY());
			path.lineTo(d.getX(), d.getY());

			path.moveTo(e.getX(), e.getY());
			path.lineTo(f.getX(), f.getY());
			// Each quadTo uses the corner point, such as fg, as its control point and rounds that
			// corner between two straight runs.
			path.quadTo(fg.getX(), fg.getY(), g.getX(), g.getY());
			path.lineTo(gDown.getX(), gDown.getY());
			path.quadTo(hDown.getX(), hDown.getY(), i.getX(), i.getY());
			path.lineTo(j.getX(), j.getY());
			path.quadTo(jk.getX(), jk.getY(), k.getX(), k.getY());
			// The frame stops at l (0.9w, 0.5h) and is not closed back to e.
			path.lineTo(l.getX(), l.getY());

			path.transform(createMatrix());
			list = createPathList(path);
		}
		return list;
	}

}
