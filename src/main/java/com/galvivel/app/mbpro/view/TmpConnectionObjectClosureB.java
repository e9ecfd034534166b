/*
 * Draws the temporary branch for a non-center node cell without clipping. The line runs from the
 * center of the cell's left or right plus-bounds, chosen by typeLeft, to the end point.
 * setEndPoint must be called before call, and the Paint belongs to the owning TmpConnectionObject.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.ConnectionObjectPathGenerator;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectClosureB implements ITmpConnectionObjectClosure{
	private final ICanvasMatrix mCm;
	private final DummyNodeCell mDnc;
	private final boolean mTypeLeft;
	private final Paint mBranchPaint;
	private PointF endPoint;

	final PointF getEndPoint(){ return endPoint; }
	@Override
	public final void setEndPoint(final PointF v){ endPoint=v; }

	TmpConnectionObjectClosureB(final ICanvasMatrix cm
			,final DummyNodeCell dnc
			,final boolean typeLeft
			,final Paint branchPaint){
		super();
		mCm=cm;
		mDnc=dnc;
		mTypeLeft=typeLeft;
		mBranchPaint=branchPaint;
	}
	@Override
	public final void call(final Canvas canvas) {
		// Null only for an invalid cell, which this class is not created for. The result is used
		// without a check.
		final StartAndStopPoints sands=TmpConnectionObjectUtils.createStartAndStopPoints(mCm, mDnc, mTypeLeft, endPoint);
		final Path path = new ConnectionObjectPathGenerator(sands.getStartPoint()
				,sands.getStopPoint()).createPath(0, 0);
		canvas.drawPath(path, mBranchPaint);
	}
}
