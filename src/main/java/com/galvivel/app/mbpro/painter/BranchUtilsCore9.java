/*
 * Computes the device-space start and end points of a branch line between a parent node cell and a
 * child node cell. The side is chosen by comparing the horizontal centers of the two cells'
 * bounds. A child on the right starts on the parent's right-plus bounds and ends on the child's
 * left-plus bounds, and the mirror case is used otherwise. A center-type parent starts from its
 * whole bounds. Each chosen rectangle is shifted by the canvas object translation and mapped with
 * virtualToDevice before its center is taken.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.NodeCellHelper;

class BranchUtilsCore9 {
	/**
	 * When the parent is of center type, the start point is the middle of its whole device-space
	 * bounds whatever the side, so branches fan out from the node's center.
	 */
	static public PointF getStartPoint(ICanvasMatrix cm, DummyNodeCell child,
			DummyNodeCell parent) {
		return
		// child is to the right of parent
		(calcCenterPointAX(parent) < calcCenterPointAX(child)
				?
				(parent.isTypeCenter() ? // center-cell:true
						calcCenterPoint(
								BranchUtilsCore9.fixBounds(cm, parent)
								)
						: calcCenterPoint(
								BranchUtilsCore9.fixRight(cm, parent)
								)
				)
				:

				(parent.isTypeCenter()
						? // center-cell:true
						calcCenterPoint(
								BranchUtilsCore9.fixBounds(cm, parent)
								)
						:
						calcCenterPoint(
								BranchUtilsCore9.fixLeft(cm, parent)
								)
				)
		);

	}

	/**
	 * Both arms of the parent-type test pick the same child rectangle, so only the left/right
	 * decision affects the end point.
	 */
	static public PointF getStopPoint(ICanvasMatrix cm, DummyNodeCell child,
			DummyNodeCell parent) {
		return
		// child is to the right of parent
		(calcCenterPointAX(parent) < calcCenterPointAX(child)
				?
				(parent.isTypeCenter()
						? // center-cell:true
						calcCenterPoint(
								BranchUtilsCore9.fixLeft(cm, child)
								)
						: calcCenterPoint(
								BranchUtilsCore9.fixLeft(cm, child)
								)
				)
				:

				(parent.isTypeCenter()
						? // center-cell:true
						calcCenterPoint(
								BranchUtilsCore9.fixRight(cm, child)
								)
						:
						calcCenterPoint(
								BranchUtilsCore9.fixRight(cm, child)
								)
				)
		);
	}

	/**
	 * 2つのノードから枝のベクトル開始点と終了点を生成する。
	 */
	public static StartAndStopPoints createStartAndStopPoints(
			ICanvasMatrix cm, DummyNodeCell child, DummyNodeCell parent) {
		// Invalid cells produce null instead of a point pair, so callers have to check the result
		// before using it.
		if (!child.isInvalid() && !parent.isInvalid()) {

			return new StartAndStopPoints(
			// 開始点
					BranchUtilsCore9.getStartPoint(cm, child, parent),
					// 終了点
					BranchUtilsCore9.getStopPoint(cm, child, parent)
			);
		}
		return null;

	}

	private static RectF fixBounds(ICanvasMatrix cm,

	DummyNodeCell c) {
		RectF bounds = NodeCellHelper.createBounds(c.getBounds(),
				cm.getObjectTranslation());
		return cm.virtualToDevice(bounds);
	}

	private static RectF fixLeft(ICanvasMatrix cm,

	DummyNodeCell c) {
		// The object translation offset is added to all four edges before the virtual-to-device
		// mapping, so the rectangle keeps its size and only moves.
		ObjectTranslation ot = cm.getObjectTranslation();
		RectF r = c.getLeftPlusBounds();
		RectF bounds = new RectF(r.left + ot.dx, r.top + ot.dy, r.right
				+ ot.dx, r.bottom + ot.dy);
		return cm.virtualToDevice(bounds);
	}

	private static RectF fixRight(ICanvasMatrix cm,

	DummyNodeCell c) {
		ObjectTranslation ot = cm.getObjectTranslation();
		RectF r = c.getRightPlusBounds();
		RectF bounds = new RectF(r.left + ot.dx, r.top + ot.dy, r.right
				+ ot.dx, r.bottom + ot.dy);
		return cm.virtualToDevice(bounds);
	}

	/**
	 * Uses the cell's untranslated bounds; the translation is the same for both cells, so it would
	 * not change which cell is further right. Example: parent center 100, child center 250 gives
	 * the right-hand case; equal centers take the left-hand case.
	 */
	private static float calcCenterPointAX(DummyNodeCell cell) {
		RectF r = cell.getBounds();
		return (r.left + r.right) / 2f;
	}

	static private PointF calcCenterPoint(RectF r) {
		float x = (r.left + r.right) / 2f;
		float y = (r.top + r.bottom) / 2f;
		return new PointF(x, y);
	}

}
