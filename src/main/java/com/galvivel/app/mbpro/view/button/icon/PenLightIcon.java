/*
 * Draws a narrow slanted pen body and a small triangular tip in the padded area, both moved by
 * createMatrix. createPenPath returns only the tip as a bare path. createPathList combines the
 * shifted body and the tip in one path for createPathList(path). Both methods return empty output
 * when bounds are null.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class PenLightIcon extends AbstractPenIcon {

	@Override
	protected Path createPenPath() {
		final RectF myBounds = getBounds();
		final Path mbpPath;
		if (myBounds == null) {
			mbpPath = new Path();
		} else {
			final XPadding mPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (mPadding.left + mPadding.right);
			final float height = myBounds.bottom - myBounds.top
					- (mPadding.top + mPadding.bottom);

			// In a 100x100 area the tip is (10,70), (0,100), (30,90). createPathList repeats these
			// points, so the two must be changed together.
			final PointF b = new PointF(0.1f * width, 0.7f * height);
			final PointF c = new PointF(0.3f * width, 0.9f * height);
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
			final XPadding mPadding = getPadding();
			final float width = myBounds.right - myBounds.left
					- (mPadding.left + mPadding.right);
			final float height = myBounds.bottom - myBounds.top
					- (mPadding.top + mPadding.bottom);

			// For 100x100 the body is the band (70,10), (10,70), (30,90), (90,30). Before the
			// shift, its edge from b to c is the same edge as the tip's.
			final PointF a = new PointF(0.7f * width, 0.1f * height);
			final PointF b = new PointF(0.1f * width, 0.7f * height);
			final PointF c = new PointF(0.3f * width, 0.9f * height);
			final PointF d = new PointF(0.9f * width, 0.3f * height);
			final PointF f = new PointF(0, height);

			final Path mbpPath = new Path();

			final float DEV = 0.04f;

			// At width 100, k is 4, so every body point moves 4 right and 4 up. This opens a
			// diagonal gap between the body and the unshifted tip.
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
