/*
 * Computes axis-aligned bounding-box edges (smallest x and y, largest x and y) of points. Instance
 * methods scan the single point list held, while the static overloads scan every point of every
 * stroke in a list. Every method returns null when it sees no point, so callers must check before
 * unboxing.
 */
package com.galvivel.app.mbpro.old.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;

public class PointUtils {
	
	public static PointUtils getInstanceFrom(Stroke s) {
		return new PointUtils(s.getPointList());
	}

	public static PointUtils getInstanceFrom(List<PointF> pointList) {
		return new PointUtils(pointList);
	}
	
	private final List<PointF> pointList;
	/**
	 * Stores the given list reference as is; each getter rescans it on every call, so no result is
	 * cached.
	 */
	private PointUtils(List<PointF> pointList) {
		this.pointList = pointList;
	}
	
	/**
	 * Starts from null so the first point seeds the minimum: x values 5, -2, 7 give -2, and an
	 * empty list gives null.
	 */
	public Float getLeft() {
		Float left = null;
		for (PointF pt : pointList) {
			if (left == null) {
				left = pt.x;
			} else {
				left = Math.min(left, pt.x);
			}
		}
		return left;
	}
	public Float getTop() {
		Float top = null;
		for (PointF pt : pointList) {
			if (top == null) {
				top = pt.y;
			} else {
				top = Math.min(top, pt.y);
			}
		}
		return top;
	}
	public Float getRight() {
		Float right = null;
		for (PointF pt : pointList) {
			if (right == null) {
				right = pt.x;
			} else {
				right = Math.max(right, pt.x);
			}
		}
		return right;
	}
	public Float getBottom() {
		Float bottom = null;
		for (PointF pt : pointList) {
			if (bottom == null) {
				bottom = pt.y;
			} else {
				bottom = Math.max(bottom, pt.y);
			}
		}
		return bottom;
	}
	
	/**
	 * Treats all strokes as one point set: a stroke with no points adds nothing, and if the list
	 * or every stroke in it is empty the result is null.
	 */
	public static Float getLeft(List<Stroke> strokeObjectList) {
		Float left = null;
		for (Stroke so : strokeObjectList) {
			for (PointF pt : so.getPointList()) {
				if (left == null) {
					left = pt.x;
				} else {
					left = Math.min(left, pt.x);
				}
			}
		}
		return left;
	}


	public static Float getTop(List<Stroke> strokeObjectList) {
		Float top = null;
		for (Stroke so : strokeObjectList) {
			for (PointF pt : so.getPointList()) {
				if (top == null) {
					top = pt.y;
				} else {
					top = Math.min(top, pt.y);
				}
			}
		}
		return top;
	}


	public static Float getRight(List<Stroke> strokeObjectList) {
		Float right = null;
		for (Stroke so : strokeObjectList) {
			for (PointF pt : so.getPointList()) {
				if (right == null) {
					right = pt.x;
				} else {
					right = Math.max(right, pt.x);
				}
			}
		}
		return right;
	}


	public static Float getBottom(List<Stroke> strokeObjectList) {
		Float bottom = null;
		for (Stroke so : strokeObjectList) {
			for (PointF pt : so.getPointList()) {
				if (bottom == null) {
					bottom = pt.y;
				} else {
					bottom = Math.max(bottom, pt.y);
				}
			}
		}
		return bottom;
	}
}
