/*
 * Holds the same eight-point arrow outline as the first undo/redo base. Each point is passed
 * through the subclass's fix relative to the centre of the padded w by h box. The points are then
 * joined by two straight segments, two quadratic curves and two more straight segments. The joined
 * path is translated into the bounds and cached as a single-path list.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractUndoRedoIcon2 extends AbstractIcon {

	/**
	 * Indices 0 to 7 of this list are what createPathList reads. For example, w=80 and h=40 give a
	 * centre at (40,20), bDash at (80,10) and e at (30,30) before fix.
	 */
	private List<XPoint> createPointList(float w, float h) {
		final XPoint cPt = new XPoint(w / 2f, h / 2f);

		final XPoint a = fix(cPt, new XPoint(w * 0.375f, 0f));
		final XPoint b = fix(cPt, new XPoint(w * 0.375f, h * 0.25f));
		final XPoint bDash = fix(cPt, new XPoint(w * 1f, h * 0.25f));
		final XPoint c = fix(cPt, new XPoint(w, h));
		final XPoint cDash = fix(cPt, new XPoint(w * 0.875f, h * 0.375f));
		final XPoint d = fix(cPt, new XPoint(w * 0.375f, h * 0.5f));
		final XPoint e = fix(cPt, new XPoint(w * 0.375f, h * 0.75f));
		final XPoint f = fix(cPt, new XPoint(0, h * 0.375f));

		final List<XPoint> list = new ArrayList<XPoint>();
		list.add(a);
		list.add(b);
		list.add(bDash);
		list.add(c);
		list.add(cDash);
		list.add(d);
		list.add(e);
		list.add(f);
		return list;
	}

	/**
	 * Maps a raw point relative to the given centre. Every point, control points included, goes
	 * through it.
	 */
	protected abstract XPoint fix(XPoint center, XPoint xPt);

	@Override
	protected final List<Path> createPathList() {
		final RectF bounds = getBounds();
		List<Path> list;
		// Returns an empty list rather than null, so getPathList caches it and draws nothing.
		if (bounds == null) {
			list = new ArrayList<Path>();
		} else {
			// Expects a non-null padding. Width and height exclude the padding on both sides.
			final XPadding padding = getPadding();
			final float w = (bounds.right - bounds.left)
					- (padding.getLeft() + padding.getRight());
			final float h = (bounds.bottom - bounds.top)
					- (padding.getTop() + padding.getBottom());

			final List<XPoint> l = createPointList(w, h);

			final Path path = new Path();
			// Control points bDash and cDash only bend the curves, and the outline is not closed
			// back to a.
			path.moveTo(l.get(0).getX(), l.get(0).getY());
			path.lineTo(l.get(1).getX(), l.get(1).getY());
			path.quadTo(l.get(2).getX(), l.get(2).getY(), l.get(3).getX(), l
					.get(3).getY());
			path.quadTo(l.get(4).getX(), l.get(4).getY(), l.get(5).getX(), l
					.get(5).getY());
			path.lineTo(l.get(6).getX(), l.get(6).getY());
			path.lineTo(l.get(7).getX(), l.get(7).getY());

			path.transform(createMatrix());
			list = createPathList(path);
		}
		return list;
	}

}
