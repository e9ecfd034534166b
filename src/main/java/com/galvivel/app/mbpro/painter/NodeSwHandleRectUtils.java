/*
 * Computes the on-screen rectangle of a node's switch handle. The rectangle is centered on the
 * midpoint between a branch's start and stop points, and its size is the fixed resource size times
 * the canvas scale.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;

public class NodeSwHandleRectUtils {
	
	public static final RectF createRectF(
			ICanvasMatrix cm 
			, INodeCell c
			) {
		final StartAndStopPoints b = BranchStartAndStopPointsUtils.getStartAndStopPoints(cm, c);
		// A cell with no branch start and stop points has no handle, so callers get null.
		if(b == null) {
			return null ;
		} else {
			PointF sPt = b.getStartPoint();
			PointF stopPt = b.getStopPoint();
			return createRectF(cm, sPt, stopPt);
		}
	}

	
	public static final RectF createRectF(
			ICanvasMatrix cm 
			, PointF sPt
			, PointF stopPt
			) {
		if(sPt == null || stopPt == null) {
			return null ;
		} else {
			// Example: points (0,0) and (100,40) give a center of (50,20); with scale 2 and a
			// handle size of 10 by 6, the rectangle spans 40 to 60 across and 14 to 26 down.
			float cPtX = (sPt.x + stopPt.x)/2.0f ; 
			float cPtY = (sPt.y + stopPt.y)/2.0f ;
			float scale = cm.getScale();
			float w = MRes.NODE_SW_HANDLE_WIDTH * scale ;
			float h = MRes.NODE_SW_HANDLE_HEIGHT * scale ;
			float left = cPtX - w/2.0f;
			float top = cPtY - h/2.0f;
			return new RectF(left, top, left+w, top+h);
		}
	}

	
}
