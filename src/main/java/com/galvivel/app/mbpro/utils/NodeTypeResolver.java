/*
 * Classifies a target rectangle against a parent by the x of their centers: a target center
 * strictly greater gives TYPE_RIGHT, and anything else, including equal x, gives TYPE_LEFT.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class NodeTypeResolver {
	public static int TYPE_LEFT = 0;
	public static int TYPE_RIGHT = 1;
	
	public static boolean isTypeLeft(RectF parent, RectF target){
		int type = getType(parent, target);
		return (type == TYPE_LEFT);
	}
	public static boolean isTypeRight(RectF parent, RectF target){
		return ( ! isTypeLeft(parent, target));
	}
	public static int getType(RectF parent, RectF target){
		return (calcCenterPoint(parent).x < calcCenterPoint(target).x) ? TYPE_RIGHT : TYPE_LEFT;
	}
	public static PointF calcCenterPoint(RectF r) {
			final float x = (r.left + r.right) / 2.0f;
			final float y = (r.top + r.bottom) / 2.0f;
			return new PointF(x, y);
	}
}
