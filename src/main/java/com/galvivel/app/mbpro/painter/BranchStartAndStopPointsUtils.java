/*
 * Finds a node's branch endpoints relative to its parent and tells whether they are too close to
 * draw. getStartAndStopPoints returns null when the node has no parent or the lookup throws, and
 * isTooNear treats that case, or any null point, as too near.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchStartAndStopPointsUtils {

	public static StartAndStopPoints getStartAndStopPoints(ICanvasMatrix cm, INodeCell cell) {
		StartAndStopPoints rtn = null;
		try {
			INodeCell parent = cell.getParentNodeCell();
			if (parent != null) {
				rtn = BranchUtilsCore9.createStartAndStopPoints(cm, 
						DummyNodeCell.getInstance(cell),
						DummyNodeCell.getInstance(parent));
			}
		} catch (NodeCellNotFoundException e) {
		}
		return rtn;
	}

	public static boolean isTooNear(ICanvasMatrix cm, INodeCell cell) {
		boolean rtn = false;
		StartAndStopPoints point = getStartAndStopPoints(cm, cell);
		if (point != null) {
			rtn = isTooNear(cm, point.getStartPoint(), point.getStopPoint());
		} else {
			rtn = true;
		}
		
		return rtn;
	}
	
	public static boolean isTooNear(ICanvasMatrix cm, PointF startPt, PointF stopPt) {
		boolean rtn = true;
		
		if (startPt != null) {
			if (stopPt != null) {
				
				double kyori = Math.sqrt(Math.pow(stopPt.x - startPt.x, 2) + Math.pow(stopPt.y - startPt.y, 2));
				
				float scale = cm.getScale();
				
				// The threshold is three NODE_SW_HANDLE_WIDTH times the canvas scale; a distance
				// exactly equal to it counts as not too near.
				if (kyori < (MRes.NODE_SW_HANDLE_WIDTH * 3 * scale)) {
					// 距離が近い
					rtn = true;
				} else {
					rtn = false;
				}
			}
		}
		return rtn;
	}
}
