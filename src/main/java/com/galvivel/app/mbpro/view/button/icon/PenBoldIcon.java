/*
 * Draws a slanted four-sided pen body and a triangular tip in the padded area, both moved by
 * createMatrix. createPenPath returns only the tip as a bare path. createPathList puts the body
 * and tip into one path for createPathList(path). Either method returns empty output when bounds
 * are null.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class PenBoldIcon extends AbstractPenIcon {

	@Override
	protected Path createPenPath() {
		final RectF myBounds = getBounds();
		final Path mbpPath;
		if (myBounds == null) {
			mbpPath = new Path();
		} else {
			final XPadding myPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (myPadding.left + myPadding.right);

			final float height = myBounds.bottom - myBounds.top
					- (myPadding.top + myPadding.bottom);

			// In a 100x100 area the tip is (0,60), (0,100), (40,100). createPathList draws the
			// same triangle, so the points in both methods must change together.
			final PointF b = new PointF(0f, 0.6f * height);
			final PointF c = new PointF(0.4f * width, height);
			final PointF f = new PointF(0, height);

			mbpPath = new Path();

			mbpPath.moveTo(b.x, b.y);
			mbpPath.lineTo(f.x, f.y);
			mbpPath.lineTo(c.x, c.y);
			mbpPath.lineTo(b.x, b.y);

			mbpPath.transform(createMatrix());
		}
		return mbpPath;
	}

	@Override
	protected List<Path> createPathList() {
		final RectF myBounds = getBounds();
		final List<Path> pathList;
		if (myBounds == null) {
			pathList = new ArrayList<Path>();
		} else {
			final XPadding myPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (myPadding.left + myPadding.right);

			final float height = myBounds.bottom - myBounds.top
					- (myPadding.top + myPadding.bottom);

			final PointF a = new PointF(0.6f * width, 0f);
			final PointF b = new PointF(0f, 0.6f * height);
			final PointF c = new PointF(0.4f * width, height);
			final PointF d = new PointF(width, 0.4f * height);
			final PointF f = new PointF(0, height);

			final Path mbpPath = new Path();

			final float DEV = 0.04f;

			// k is 4% of the width and is added to x and subtracted from y of every body point. At
			// width 100, corner a moves from (60,0) to (64,-4), above the padded area, and the
			// body pulls away from the tip by 4 on each axis.
			final float k = width * DEV;

			// pen body, shifted up-right away from the tip
			mbpPath.moveTo(a.x + k, a.y - k);
			mbpPath.lineTo(b.x + k, b.y - k);
			mbpPath.lineTo(c.x + k, c.y - k);
			mbpPath.lineTo(d.x + k, d.y - k);

			mbpPath.lineTo(a.x + k, a.y - k);

			// pen tip
			mbpPath.moveTo(b.x, b.y);
			mbpPath.lineTo(f.x, f.y);
			mbpPath.lineTo(c.x, c.y);
			mbpPath.lineTo(b.x, b.y);

			mbpPath.transform(createMatrix());

			pathList = createPathList(mbpPath);
		}
		return pathList;
	}

}
