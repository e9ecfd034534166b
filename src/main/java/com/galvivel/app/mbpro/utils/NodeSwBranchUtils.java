/*
 * Builds the branch path that links a parent cell to a child point on screen. buildPath skips
 * invalid parents; otherwise createStartPoint picks a start point and BranchPathGenUtils draws
 * from there to the child point. A center-type parent starts at the center of its own bounds; any
 * other parent starts at the center of its right-plus or left-plus bounds, depending on which side
 * the child lies. toRect shifts virtual bounds by the object translation before mapping each edge
 * through the canvas matrix.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils;
import com.galvivel.app.mbpro.painter.DummyNodeCell;

public class NodeSwBranchUtils {

	public static
	void buildPath(Path path, ICanvasMatrix cm, DummyNodeCell parent, 
								PointF childPoint) {
		if ( ! parent.isInvalid()) {
			PointF mStartPoint = createStartPoint(cm, parent, childPoint);
			PointF mEndPoint = childPoint;
			BranchPathGenUtils.buildPath(path, mStartPoint, mEndPoint);
		}
	}

	private static 
	PointF createStartPoint(ICanvasMatrix cm, DummyNodeCell parent, PointF childPoint) {
		// isTypeLeft is true when the child point lies strictly right of the parent's device-space
		// center. An equal x gives false, which selects the left-plus bounds.
		boolean isTypeLeft = calcCenterPoint(toRect(cm, parent)).x < childPoint.x;
		
		if (isTypeLeft) {
			return (parent.isTypeCenter()) ? 
						calcCenterPoint(toRect(cm, parent)) :
						calcCenterPoint(toRect(cm, parent.getRightPlusBounds()));
		} else {
			return (parent.isTypeCenter()) ? 
							calcCenterPoint(toRect(cm, parent)) :
							calcCenterPoint(toRect(cm, parent.getLeftPlusBounds()));
		}
	}

	private static 
	PointF calcCenterPoint(RectF r) {
		float x = (r.left + r.right) / 2.0f;
		float y = (r.top + r.bottom) / 2.0f;
		return new PointF(x, y);
	}

	private static
	RectF toRect(ICanvasMatrix cm, DummyNodeCell dnc){
		return toRect(cm, dnc.getBounds());
	}
	
	private static
	RectF toRect(ICanvasMatrix cm, RectF bounds) {
		ObjectTranslation ot = cm.getObjectTranslation();
		return new RectF(
				cm.virtualToDeviceX(bounds.left + ot.dx),
				cm.virtualToDeviceY(bounds.top + ot.dy),
				cm.virtualToDeviceX(bounds.right + ot.dx),
				cm.virtualToDeviceY(bounds.bottom + ot.dy));
	}
}
