/*
 * Builds outline points for corner-bracket icons and strokes them into a Path. A subclass lists
 * one corner's points, then gets the other three corners by mirroring them about a centre point
 * with collectRT, collectRB and collectLB. It passes each resulting list to doDraw, which appends
 * it to a shared Path as one connected polyline.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractFullscreenIcon extends AbstractIcon {
	/**
	 * Copies the array into a list so that arrays and mirrored lists go through the same drawing
	 * loop.
	 */
	protected final void doDraw(Path path, XPoint[] list) {
		List<XPoint> pointList = new ArrayList<XPoint>();
		for (XPoint pt : list) {
			pointList.add(pt);
		}
		doDraw(path, pointList);
	}
	
	protected final void doDraw(Path path, List<XPoint> list) {
		// An empty list adds nothing to the path. Because the loop starts at index 0, the first
		// lineTo goes back to the start point.
		if (list.size() >= 1) {
			final XPoint firstPt = list.get(0);
			path.moveTo(firstPt.getX(), firstPt.getY());
			for (int i = 0; i < list.size(); i++) {
				final XPoint pt = list.get(i);
				path.lineTo(pt.getX(), pt.getY());
			}
		}
	}
	
	/**
	 * Mirrors x about cPt.x and keeps y. For example, cPt.x=10 and x=4 gives -6*-1+10 = 16.
	 */
	protected final List<XPoint> collectRT(XPoint cPt, XPoint[] list) {
		final List<XPoint> newList = new ArrayList<XPoint>();
		for (XPoint it : list) {
			newList.add(new XPoint((it.getX() - cPt.getX()) * -1 + cPt.getX(), it.getY()));
		}
		return newList;
	}
	
	/**
	 * Mirrors both axes through cPt, which rotates the points 180 degrees about the centre.
	 */
	protected final List<XPoint> collectRB(XPoint cPt, XPoint[] list) {
		final List<XPoint> newList = new ArrayList<XPoint>();
		for (XPoint it : list) {
			newList.add(new XPoint((it.getX() - cPt.getX()) * -1 + cPt.getX(),
					(it.getY() - cPt.getY()) * -1 + cPt.getY()));
		}
		return newList;
	}
	
	/**
	 * Mirrors y about cPt.y and keeps x.
	 */
	protected final List<XPoint> collectLB(XPoint cPt, XPoint[] list) {
		final List<XPoint> newList = new ArrayList<XPoint>();
		for (XPoint it : list) {
			newList.add(new XPoint(it.getX(), (it.getY() - cPt.getY()) * -1 + cPt.getY()));
		}
		return newList;
	}
}
