/*
 * Draws a slanted pen body and a triangular tip in the padded area with XPoint coordinates, both
 * moved by createMatrix. createPenPath, which subclasses cannot override, returns only the tip as
 * a bare path. createPathList joins the shifted body and the tip in one path for
 * createPathList(path). Each method returns empty output when bounds are null.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class PenRegularIcon extends AbstractPenIcon {

	public PenRegularIcon() {
		super();
	}

	@Override
	protected final Path createPenPath() {
		final RectF myBounds = getBounds();
		final Path mbpPath;
		if (null == myBounds) {
			mbpPath = new Path();
		} else {
			final XPadding myPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = myBounds.bottom - myBounds.top
					- (myPadding.getTop() + myPadding.getBottom());

			// In a 100x100 area the tip is (5,65), (0,100), (35,95). createPathList uses the same
			// three points, so change them together.
			final XPoint b = new XPoint(0.05f * width, 0.65f * height);
			final XPoint c = new XPoint(0.35f * width, 0.95f * height);
			final XPoint f = new XPoint(0, height);

			mbpPath = new Path();

			mbpPath.moveTo(b.getX(), b.getY());
			mbpPath.lineTo(f.getX(), f.getY());
			mbpPath.lineTo(c.getX(), c.getY());
			mbpPath.lineTo(b.getX(), b.getY());

			mbpPath.transform(createMatrix());
		}
		return mbpPath;
	}

	@Override
	protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		final List<Path> pathList;
		if (null == bounds) {
			pathList = new ArrayList<Path>();
		} else {
			final XPadding myPadding = getPadding();
			final float width = bounds.right - bounds.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = bounds.bottom - bounds.top
					- (myPadding.getTop() + myPadding.getBottom());

			// For 100x100 the body corners are (65,5), (5,65), (35,95) and (95,35), a band 30
			// units wide across the diagonal. Its b-to-c edge touches the tip until the k shift is
			// applied.
			final XPoint a = new XPoint(0.65f * width, 0.05f * height);
			final XPoint b = new XPoint(0.05f * width, 0.65f * height);
			final XPoint c = new XPoint(0.35f * width, 0.95f * height);
			final XPoint d = new XPoint(0.95f * width, 0.35f * height);
			final XPoint f = new XPoint(0, height);

			final Path mbpPath = new Path();

			final float DEV = 0.04f;

			// With width 100, k is 4, so the body is drawn 4 right and 4 up from these points.
			final float k = width * DEV;

			// pen body, shifted up-right away from the tip
			mbpPath.moveTo(a.getX() + k, a.getY() - k);
			mbpPath.lineTo(b.getX() + k, b.getY() - k);
			mbpPath.lineTo(c.getX() + k, c.getY() - k);
			mbpPath.lineTo(d.getX() + k, d.getY() - k);

			mbpPath.lineTo(a.getX() + k, a.getY() - k);

			// pen tip
			mbpPath.moveTo(b.getX(), b.getY());
			mbpPath.lineTo(f.getX(), f.getY());
			mbpPath.lineTo(c.getX(), c.getY());
			mbpPath.lineTo(b.getX(), b.getY());

			mbpPath.transform(createMatrix());

			pathList = createPathList(mbpPath);
		}
		return pathList;
	}

}
