/*
 * Draws a plus-shaped cross, CENTER_NODE_RESZE_HANDLE_R long in each direction, at each of the
 * four corners of the origin-centered handle rectangle, all in one reset path.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

class CenterNodeResizeHandleUtils {

	static Path createCenterResizeHandlePath(Path path, RectF bounds) {
		path.reset();
		float rHalf = MRes.CENTER_NODE_RESZE_HANDLE_R / 2f;

		for (PointF pt : CenterNodeResizeHandleUtilsCore.createPointFArray(bounds,
				true)) {
			path.moveTo(pt.x - rHalf, pt.y);
			path.lineTo(pt.x + rHalf, pt.y);
			path.moveTo(pt.x, pt.y - rHalf);
			path.lineTo(pt.x, pt.y + rHalf);
		}
		return path;
	}

}
