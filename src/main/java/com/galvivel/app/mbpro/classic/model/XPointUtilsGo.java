/*
 * Takes the extremes of group bounds: each method calls getBounds on every group and keeps the
 * minimum left or top, or the maximum right or bottom. An empty list gives null. Group combines
 * these values with the stroke extents.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtilsGo {
	
	public static Float getLeft(final List<Group> groupList) {
		Float left = null;
		for (final Group go : groupList) {
			// getBounds builds a new rectangle from the centre and size, so each group's bounds
			// are recomputed on every call.
			final float l = go.getBounds().left;
			if (left == null) {
				left = l;
			} else {
				left = Math.min(left, l);
			}
		}
		return left;
	}
	
	public static Float getTop(final List<Group> groupList) {
		Float top = null;
		for (final Group go : groupList) {
			final float t = go.getBounds().top;
			if (top == null) {
				top = t;
			} else {
				top = Math.min(top, t);
			}
		}
		return top;
	}
	
	public static Float getRight(final List<Group> groupList) {
		Float right = null;
		for (final Group go : groupList) {
			final float r = go.getBounds().right;
			if (right == null) {
				right = r;
			} else {
				right = Math.max(right, r);
			}
		}
		return right;
	}
	
	public static Float getBottom(final List<Group> groupList) {
		Float bottom = null;
		for (final Group go : groupList) {
			final float b = go.getBounds().bottom;
			if (bottom == null) {
				bottom = b;
			} else {
				bottom = Math.max(bottom, b);
			}
		}
		return bottom;
	}

}
