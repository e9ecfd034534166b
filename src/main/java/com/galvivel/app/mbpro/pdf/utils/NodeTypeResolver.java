/*
 * Classifies a target node as left or right of a parent node by comparing the x coordinates of the
 * centers of their bounds; isTypeRight is simply the negation of isTypeLeft.
 */
package com.galvivel.app.mbpro.pdf.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XNode;

public class NodeTypeResolver {

	public static int TYPE_LEFT  = 0;
	public static int TYPE_RIGHT = 1;

	
	
	public static boolean isTypeLeft(XNode parent,final XNode target){
		final int type = getType(parent, target);
		return (type == TYPE_LEFT);
	}
	
	public static boolean isTypeRight(XNode parent,final XNode target){
		return !isTypeLeft(parent, target);
	}
	
	public static int getType(XNode parent,final XNode target){
		final PointF pp = calcCenterPoint(parent);
		final PointF tp = calcCenterPoint(target);
		// A target whose center x equals the parent's counts as left, so a tie never yields right.
		return (pp.x < tp.x)? TYPE_RIGHT:TYPE_LEFT;
	}
	
	public static PointF calcCenterPoint(final XNode target){
		return calcCenterPoint(target.getBounds());
	}

	public static PointF calcCenterPoint(final MRect r){
		final float x = (r.left + r.right)/2;
		final float y = (r.top + r.bottom)/2;
		return new PointF(x, y);
	}

}
