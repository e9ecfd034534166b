/*
 * Combines the bounds of several groups into one enclosing box by taking the smallest left and top
 * and the largest right and bottom of their getBounds() rectangles; each method returns null for
 * an empty list.
 */
package com.galvivel.app.mbpro.old.utils;

import com.galvivel.app.mbpro.old.model.Group;

import java.util.List;

public class PointUtilsGo {
	
	/**
	 * The first group seeds the value, so for lefts 10 and 4 the result is 4.
	 */
	public static Float getLeft(List<Group> gList) {
		Float left = null;
		for (Group go : gList) {
           float l = go.getBounds().left;
			if (left == null) {
				left = l;
			} else {
				left = Math.min(left, l);
			}
		}
		return left;
	}


	public static Float getTop(List<Group> gList) {
		Float top = null;
		for (Group go : gList) {
           float t = go.getBounds().top;
			if (top == null) {
				top = t;
			} else {
				top = Math.min(top, t);
			}
		}
		return top;
	}


	public static Float getRight(List<Group> gList) {
		Float right = null;
		for (Group go : gList) {
           float r = go.getBounds().right;
			if (right == null) {
				right = r;
			} else {
				right = Math.max(right, r);
			}
		}
		return right;
	}


	public static Float getBottom(List<Group> gList) {
		Float bottom = null;
		for (Group go : gList) {
           float b = go.getBounds().bottom;
			if (bottom == null) {
				bottom = b;
			} else {
				bottom = Math.max(bottom, b);
			}
		}
		return bottom;
	}
}
