/*
 * Builds four corner brackets as one path inside the padded area of the bounds, or returns an
 * empty list when bounds are null. One corner's seven points go to doDraw unchanged, then to
 * collectRT, collectRB and collectLB with cPt, and the result is moved by createMatrix and wrapped
 * by createPathList(path).
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class FullscreenIcon extends AbstractFullscreenIcon {

	public FullscreenIcon() {

	}

	@Override
	protected List<Path> createPathList() {
		final RectF myBounds = getBounds();
		final List<Path> pathList;
		if (null == myBounds) {
			pathList = new ArrayList<Path>();
		} else {
			final XPadding myPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = myBounds.bottom - myBounds.top
					- (myPadding.getTop() + myPadding.getBottom());
			// With 100x100 bounds and padding 10 on each side, width and height are 80, so cPt is
			// (40, 40).
			final XPoint cPt = new XPoint(0.5f * width, 0.5f * height);
			
			final Path path = new Path();

			// left-top corner shape; the other corners are mirrored around cPt
			final XPoint a0 = new XPoint(0f, 0f);
			// In that 80x80 area the corner runs (0,0), (24,0), (24,8), (8,8), (8,24), (0,24), and
			// g0 returns to the start, forming an L-shaped band 8 units thick.
			final XPoint b0 = new XPoint(0.3f * width, 0f);
			final XPoint c0 = new XPoint(0.3f * width, 0.1f * height);
			final XPoint d0 = new XPoint(0.1f * width, 0.1f * height);
			final XPoint e0 = new XPoint(0.1f * width, 0.3f * height);
			final XPoint f0 = new XPoint(0f, 0.3f * height);
			final XPoint g0 = new XPoint(0f, 0f);

			doDraw(path, new XPoint[] { a0, b0, c0, d0, e0, f0, g0 });
			doDraw(path, collectRT(cPt, new XPoint[] { a0, b0, c0, d0, e0,
					f0, g0 }));
			doDraw(path, collectRB(cPt, new XPoint[] { a0, b0, c0, d0, e0,
					f0, g0 }));
			doDraw(path, collectLB(cPt, new XPoint[] { a0, b0, c0, d0, e0,
					f0, g0 }));

			path.transform(createMatrix());

			pathList = createPathList(path);
		}
		return pathList;
	}

}
