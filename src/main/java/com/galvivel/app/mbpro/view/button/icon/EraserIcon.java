/*
 * Draws two closed quadrilaterals in one Path within the padded box, then translates them by
 * createMatrix. The upper body a-b-c-d is offset by dx and dy. The lower piece b-e-f-c is drawn
 * unshifted from the same b and c, so the edge they share appears twice with a small offset
 * between the copies.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class EraserIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		List<Path> list;
		if (bounds == null) {
			list = new ArrayList<Path>();
		} else {
			final XPadding padding = getPadding();
			final float w = (bounds.right - bounds.left)
					- (padding.getLeft() + padding.getRight());
			final float h = (bounds.bottom - bounds.top)
					- (padding.getTop() + padding.getBottom());
			// Points are fractions of the padded width and height. For example, w=h=40 gives
			// a=(24,0), b=(8,16), c=(24,32) and d=(40,16).
			XPoint a = new XPoint(0.6f * w, 0.0f);
			XPoint b = new XPoint(0.2f * w, 0.4f * h);
			XPoint c = new XPoint(0.6f * w, 0.8f * h);
			XPoint d = new XPoint(w, 0.4f * h);
			XPoint e = new XPoint(0.0f, 0.6f * h);
			XPoint f = new XPoint(0.4f * w, h);
			Path path = new Path();
			// The offset is right and up. For w=h=40 it is (2,-2), so a is drawn at (26,-2), above
			// the top of the content box.
			final float dx = w * 0.05f;
			final float dy = -h * 0.05f;
			path.moveTo(a.getX()+dx, a.getY()+dy);
			path.lineTo(b.getX()+dx, b.getY()+dy);
			path.lineTo(c.getX()+dx, c.getY()+dy);
			path.lineTo(d.getX()+dx, d.getY()+dy);
			path.lineTo(a.getX()+dx, a.getY()+dy);

			// This contour uses the original b and c without the offset.
			path.moveTo(b.getX(), b.getY());
			path.lineTo(e.getX(), e.getY());
			path.lineTo(f.getX(), f.getY());
			path.lineTo(c.getX(), c.getY());
			path.lineTo(b.getX(), b.getY());

			path.transform(createMatrix());
			list = createPathList(path);
		}
		return list;
	}

}
