/*
 * Turns each handle corner, in the bounds' own coordinates, into a square of side 2R centered on
 * it and returns the squares in the same corner order.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CenterNodeResizeHandleUtilsForHit {

	public static List<RectF> createCenterResizeHandleRectFList(RectF bounds) {
		float r = MRes.CENTER_NODE_RESZE_HANDLE_R;
		List<RectF> retVal = new ArrayList<RectF>();
		for (PointF pt : CenterNodeResizeHandleUtilsCore.createPointFArray(bounds,
				false)) {
			// The square's half-size is the full R, twice the R/2 half-length of the drawn cross,
			// so each area is larger than the visible mark.
			float left = pt.x - r;
			float top = pt.y - r;
			float right = pt.x + r;
			float bottom = pt.y + r;
			retVal.add(new RectF(left, top, right, bottom));
		}
		return retVal;
	}
}
