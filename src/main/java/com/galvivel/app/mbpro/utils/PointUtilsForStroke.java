/*
 * Finds the bounding edges of a point list, taken from a Stroke or given directly, as boxed
 * Floats. An instance only wraps the list, and each instance getter delegates to the matching
 * static method. Left and top are the minimum x and y, and right and bottom the maximum, each
 * found in one pass.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

/**
 * Strokeの座標を取得するためのユーティリティ
 *
 */

public class PointUtilsForStroke{
	
	
	public static PointUtilsForStroke getInstanceFrom(Stroke stroke){
		return new PointUtilsForStroke(stroke.getPointList());
	}
	public static PointUtilsForStroke getInstanceFrom(List<PointF> pointList){
		return new PointUtilsForStroke(pointList);
	}
	private final List<PointF> pointList;
	private PointUtilsForStroke(List<PointF> pointList){
		this.pointList = pointList;
	}
	/**
	 * 左端をもとめる
	 */
	public Float getLeft(){ return getLeft(pointList); }
	/**
	 * 左端をもとめる
	 */
	public static Float getLeft(List<PointF> pointList) {
		Float left = null;

		// A null or empty list yields 0.0 for each edge rather than null, so an empty stroke
		// reports bounds of (0,0,0,0).
		if (pointList != null && pointList.size() > 0) {
			for (PointF pt : pointList) {
				// The first point seeds the running value, so no sentinel start value is needed;
				// points (3,5) and (1,7) give left 1 and top 5.
				if (left == null) {
					left = pt.x;
				} else {
					left = Math.min(left, pt.x);
				}
			}
		} else {
			left = 0.0f;
		}
		return left;
	}
	/**
	 * 上端をもとめる
	 */
	public Float getTop(){ return getTop(pointList); }
	/**
	 * 上端をもとめる
	 */
	public static Float getTop(List<PointF> pointList) {
		Float top = null;

		if (pointList != null && pointList.size() > 0) {
			for (PointF pt : pointList) {
				if (top == null) {
					top = pt.y;
				} else {
					top = Math.min(top, pt.y);
				}
			}
		} else {
			top = 0.0f;
		}
		return top;
	}
	/**
	 * 右端をもとめる
	 */
	public Float getRight(){ return getRight(pointList); }
	/**
	 * 右端をもとめる
	 */
	public static Float getRight(List<PointF> pointList) {
		Float right = null;

		if (pointList != null && pointList.size() > 0) {
			for (PointF pt : pointList) {
				if (right == null) {
					right = pt.x;
				} else {
					right = Math.max(right, pt.x);
				}
			}
		} else {
			right = 0.0f;
		}
		return right;
	}
	/**
	 * 下端をもとめる
	 */
	public Float getBottom(){ return getBottom(pointList); }
	/**
	 * 下端をもとめる
	 */
	public static Float getBottom(List<PointF> pointList) {
		Float bottom = null;

		if (pointList != null && pointList.size() > 0) {
			for (PointF pt : pointList) {
				if (bottom == null) {
					bottom = pt.y;
				} else {
					bottom = Math.max(bottom, pt.y);
				}
			}
		} else {
			bottom = 0.0f;
		}
		return bottom;
	}
}
