/*
 * Picks where a branch leaves a parent and where it meets a child, using the centers of rectangles
 * from DummyNodeCell. The side is decided by comparing the horizontal centers of the two cells'
 * bounds, and either cell being invalid yields null.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

class BranchUtilsCore101 {

	private final static PointF getStartPoint(DummyNodeCell child, DummyNodeCell parent) {

		PointF startPoint = null;

		float cx = calcCenterPointAX(child);
		float px = calcCenterPointAX(parent);

		// When the child lies right of the parent, the branch starts at the center of the parent's
		// right-plus bounds, otherwise at its left-plus bounds. A center-type parent always starts
		// from the middle of its plain bounds, and equal centers count as the left side.
		if (px < cx) {
			if (parent.isTypeCenter()) {
				startPoint = calcCenterPoint(fixBounds(parent));
			} else {
				startPoint = calcCenterPoint(fixRight(parent));
			}
		} else {
			if (parent.isTypeCenter()) {
				startPoint = calcCenterPoint(fixBounds(parent));
			} else {
				startPoint = calcCenterPoint(fixLeft(parent));
			}
		}

		return startPoint;
	}

	private final static PointF getStopPoint(DummyNodeCell child, DummyNodeCell parent) {

		PointF stopPoint = null;

		float cx = calcCenterPointAX(child);
		float px = calcCenterPointAX(parent);

		// The stop point mirrors the start: it is the center of the child's left-plus bounds when
		// the child lies right of the parent, and of its right-plus bounds otherwise. The parent's
		// type does not change this.
		if (px < cx) {
			if (parent.isTypeCenter()) {
				stopPoint = calcCenterPoint(fixLeft(child));
			} else {
				stopPoint = calcCenterPoint(fixLeft(child));
			}
		} else {
			if (parent.isTypeCenter()) {
				stopPoint = calcCenterPoint(fixRight(child));
			} else {
				stopPoint = calcCenterPoint(fixRight(child));
			}
		}

		return stopPoint;
	}

	public static StartAndStopPoints createStartAndStopPoints(
			DummyNodeCell child, DummyNodeCell parent) {

		if (child.isInvalid()) {
			return null;
		}
		if (parent.isInvalid()) {
			return null;
		}

		return new StartAndStopPoints(getStartPoint(child, parent),
				getStopPoint(child, parent));
	}

	private static RectF fixBounds(DummyNodeCell c) {
		return c.getBounds();
	}

	private static RectF fixLeft(DummyNodeCell c) {
		return c.getLeftPlusBounds();
	}

	private static RectF fixRight(DummyNodeCell c) {
		return c.getRightPlusBounds();
	}

	private static PointF calcCenterPoint(RectF r) {
		float x = (r.left + r.right) / 2;
		float y = (r.top + r.bottom) / 2;
		return new PointF(x, y);
	}

	private static float calcCenterPointAX(DummyNodeCell cell) {
		RectF r = cell.getBounds();
		float x = (r.left + r.right) / 2;
		return x;
	}
}
