/*
 * Computes axis-aligned extremes of points. Instance methods scan the point list held by the
 * object, and the static overloads scan every point of every stroke in a list. Each scan starts at
 * null, takes the first coordinate it sees and then keeps the minimum or maximum, so it returns
 * null when there are no points. Group uses the static overloads to size new groups.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtils {

	/**
	 * Held by reference, so changes made to the list after construction show up in later calls.
	 */
	private final List<MPoint> pointList;

	public static XPointUtils getInstanceFrom(Stroke stroke) {
		return new XPointUtils(stroke.getPointList());
	}

	public static XPointUtils getInstanceFrom(List<MPoint> pointList) {
		return new XPointUtils(pointList);
	}

	private XPointUtils(List<MPoint> pointList) {
		this.pointList = pointList;
	}

	/**
	 * Example: points (3,7) and (1,9) give left 1, top 7, right 3 and bottom 9 from the four
	 * getters.
	 */
	public Float getLeft() {
		Float left = null;
		for (MPoint pt : pointList) {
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
		for (MPoint pt : pointList) {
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
		for (MPoint pt : pointList) {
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
		for (MPoint pt : pointList) {
			if (bottom == null) {
				bottom = pt.y;
			} else {
				bottom = Math.max(bottom, pt.y);
			}
		}
		return bottom;
	}

	/**
	 * Strokes with empty point lists contribute nothing; the result stays null only if no stroke
	 * has a point.
	 */
	public static Float getLeft(final List<Stroke> strokeObjectList) {
		Float left = null;
		for (final Stroke so : strokeObjectList) {
			for (final MPoint pt : so.getPointList()) {
				if (left == null) {
					left = pt.x;
				} else {
					left = Math.min(left, pt.x);
				}
			}
		}
		return left;
	}

	public static Float getTop(final List<Stroke> strokeObjectList) {
		Float top = null;
		for (final Stroke so : strokeObjectList) {
			for (final MPoint pt : so.getPointList()) {
				if (top == null) {
					top = pt.y;
				} else {
					top = Math.min(top, pt.y);
				}
			}
		}
		return top;
	}

	public static Float getRight(final List<Stroke> strokeObjectList) {
		Float right = null;
		for (final Stroke so : strokeObjectList) {
			for (final MPoint pt : so.getPointList()) {
				if (right == null) {
					right = pt.x;
				} else {
					right = Math.max(right, pt.x);
				}
			}
		}
		return right;
	}

	public static Float getBottom(final List<Stroke> strokeObjectList) {
		Float bottom = null;
		for (final Stroke so : strokeObjectList) {
			for (final MPoint pt : so.getPointList()) {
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
