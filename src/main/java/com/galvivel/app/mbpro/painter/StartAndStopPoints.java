/*
 * Fixed pair of a branch's start and stop points; the PointF objects are kept as given, so
 * changing them changes what the getters return.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

public class StartAndStopPoints {

	private final PointF mStartPt, mStopPt ;
	
	public final PointF getStartPoint() {
		return mStartPt;
	}
	public final PointF getStopPoint() {
		return mStopPt;
	}
	
	public StartAndStopPoints(PointF sPt, PointF stopPt) {
		mStartPt = sPt;
		mStopPt = stopPt;
	}
}
