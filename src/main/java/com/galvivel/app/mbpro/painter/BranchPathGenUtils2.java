/*
 * Chooses between two branch shapes: the plain S-curve from BranchPathGenUtils, or an S-curve
 * through the midpoint with control points pushed sideways for steep or reversed branches. The
 * INodeCell form gives the plain curve to a child whose parent is missing, is of center type, or
 * whose parent lookup throws.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchPathGenUtils2 {
	
	public static final void buildPath(Path path,
			PointF startPoint, 
			PointF stopPoint, 
			INodeCell child) {

		// Any null argument leaves the path untouched.
		if (startPoint == null) return;
		if (stopPoint == null) return;
		if (child == null) return;
		
		try {
			INodeCell parent = child.getParentNodeCell();
			if ((parent == null) || parent.isTypeCenter()) {
				BranchPathGenUtils.buildPath(path, startPoint, stopPoint);
				return;
			}
			if (parent != null) {
				_buildPath(path, startPoint, stopPoint, child, parent);
			}
		} catch (NodeCellNotFoundException e) {
			BranchPathGenUtils.buildPath(path, startPoint, stopPoint);
			return;
		}
	}
	
	public static final void buildPath(Path path,
			PointF startPoint, 
			PointF stopPoint, 
			INodeCellForBranchPathGen child,
			INodeCellForBranchPathGen parent) {

		if (startPoint == null) return;
		if (stopPoint == null) return;
		if (child == null) return;
		if (parent == null) return;
		
		if (parent.isTypeCenter()) {
			BranchPathGenUtils.buildPath(path, startPoint, stopPoint);
		} else {
			_buildPath(path, startPoint, stopPoint, child, parent);
		}
	}

	private static void _buildPath(Path path,
			PointF startPoint, 
			PointF stopPoint, 
			INodeCellForBranchPathGen child,
			INodeCellForBranchPathGen parent) {

		// kA is the slope of the branch itself and kA2 the slope between the child and parent
		// positions. Opposite signs, or a branch steeper than 2.2 in either direction, select the
		// two-segment shape.
		float kA = (startPoint.y - stopPoint.y) / (startPoint.x - stopPoint.x);
		float kA2 = (child.getY() - parent.getY()) / (child.getX() - parent.getX());
		
		boolean isProc2 = false;
		if ((kA * kA2) < 0) {
			// 傾きの積が負の場合
			isProc2 = true;
		} else if (kA < - 2.2) {
			// 傾きが-2.2未満の時
			isProc2 = true;
		} else if (2.2 < kA) {
			// 傾きが2.2より大きい時
			isProc2 = true;
		}
		
		
		if (!isProc2) {
			BranchPathGenUtils.buildPath(path, 
					startPoint, 
					stopPoint);
			return;
		}
		
		
		float xx = 0.5f;
		float yy = 0.4f;
		float yy2 = 0.5f;
		float centerPtX = (startPoint.x + stopPoint.x) * xx;
		float centerPtY = (startPoint.y + stopPoint.y) * xx;
		
		// The sideways offset is 40% of the vertical span and is mirrored for left-side children.
		// Example for a non-left child with start (0,0) and stop (10,100): kA is 10, the center is
		// (5,50) and the offset is 40, giving controls (45,0) and (45,37.5), then (-35,62.5) and
		// (-35,100).
		float xspace = Math.abs(startPoint.y - stopPoint.y) * yy;
		
		if (child.isTypeLeft()) {
			// 左側の子は制御点を逆方向にずらす
			xspace = -1 * xspace;
		}
		
		float x1 = centerPtX + xspace;
		float y1 = startPoint.y;
		
		float x2 = x1;
		float y2 = ((centerPtY + startPoint.y) * xx  + centerPtY) * yy2;
		
		float x3 = centerPtX - xspace;
		float y3 = ((centerPtY + stopPoint.y) * xx + centerPtY) * yy2;
		
		float x4 = x3;
		float y4 = stopPoint.y;

		path.moveTo(startPoint.x, startPoint.y);
		path.cubicTo(x1,y1, x2,y2, centerPtX, centerPtY);
		path.cubicTo(x3,y3, x4,y4, stopPoint.x, stopPoint.y);
	}
}
