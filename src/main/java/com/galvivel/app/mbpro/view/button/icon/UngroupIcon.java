/*
 * Builds one Path from fractions of the inner (padded) width and height: two crossing strokes in
 * the top-left 0.4 of the box and an open four-segment outline running right, down, left and up
 * beside them. The Path then goes through createMatrix and is wrapped by createPathList.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class UngroupIcon extends AbstractIcon {

	@Override
	protected final List<Path> createPathList() {

		RectF myBounds = getBounds();
		XPadding myPadding = getPadding();

		// Without bounds or padding there is nothing to measure, so an empty list is returned
		// instead of a path.
		if (myBounds == null || null == myPadding) {
			return new ArrayList<Path>();
		}

		final float bw = myBounds.right - myBounds.left;
		final float bh = myBounds.bottom - myBounds.top;
		// Inner size: bounds 120 wide with left and right padding of 10 each gives w = 100, so pt1
		// sits at x = 40.
		final float w = (bw - (myPadding.getLeft() + myPadding.getRight()));
		final float h = (bh - (myPadding.getTop() + myPadding.getBottom()));

		final XPoint pt0 = new XPoint(0f, 0f);
		final XPoint pt1 = new XPoint(0.4f * w, 0.4f * h);
		final XPoint pt2 = new XPoint(0.4f * w, 0f);

		final XPoint pt3 = new XPoint(0f, 0.4f * h);

		final XPoint pt4 = new XPoint(0.4f * w, 0.2f * h);
		final XPoint pt5 = new XPoint(0.9f * w, 0.2f * h);
		final XPoint pt6 = new XPoint(0.9f * w, 0.8f * h);
		final XPoint pt7 = new XPoint(0.2f * w, 0.8f * h);
		final XPoint pt8 = new XPoint(0.2f * w, 0.4f * h);

		Path path = new Path();
		path.moveTo(pt0.getX(), pt0.getY());
		path.lineTo(pt1.getX(), pt1.getY());
		path.moveTo(pt2.getX(), pt2.getY());
		path.lineTo(pt3.getX(), pt3.getY());
		path.moveTo(pt4.getX(), pt4.getY());
		for (XPoint p : new XPoint[] { pt5, pt6, pt7, pt8 }) {
			path.lineTo(p.getX(), p.getY());
		}

		Matrix matrix = createMatrix();
		path.transform(matrix);

		return createPathList(path);
	}
}
