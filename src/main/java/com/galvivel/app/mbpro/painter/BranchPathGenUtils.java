/*
 * Draws a branch as one cubic Bezier curve whose ends are both horizontal.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

public class BranchPathGenUtils {

	public static final void buildPath(Path path, 
			PointF startPoint,
			PointF stopPoint) {

		if ((startPoint != null) && (stopPoint != null)) {

			// For (0,0) to (100,50) the control points are (50,0) and (50,50); a null point draws
			// nothing.
			float xx = 0.5f;

			float x1 = (startPoint.x + stopPoint.x) * xx;
			float y1 = startPoint.y;
			float x2 = (startPoint.x + stopPoint.x) * xx;
			float y2 = stopPoint.y;

			path.moveTo(startPoint.x, startPoint.y);
			path.cubicTo(x1,y1, x2,y2, stopPoint.x, stopPoint.y);
		}
	}
}
