/*
 * Draws the temporary branch for a center node cell. It clips the canvas to a path built from the
 * cell bounds and the end point, draws a line from the center of the cell's device-space bounds to
 * the end point, and then removes the clip. setEndPoint must be called before call.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.ConnectionObjectPathGenerator;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.NodeCellClipUtils;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectClosureA implements ITmpConnectionObjectClosure {
	private final ICanvasMatrix mCm;
	private final DummyNodeCell mDnc;
	private final boolean mTypeLeft;
	private final Paint mBranchPaint;
	private PointF endPoint;

	final PointF getEndPoint(){ return endPoint; }
	@Override
	public final void setEndPoint(final PointF v){ endPoint=v; }

	TmpConnectionObjectClosureA(final ICanvasMatrix cm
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
		
		// The save and restore pair keeps the clip from affecting later drawing on the same
		// canvas.
		canvas.save();
		canvas.clipPath(NodeCellClipUtils.createClipPath(mCm, mDnc.getBounds(), endPoint));
		// Returns null for an invalid cell. TmpConnectionObject creates this class only for a cell
		// that was valid at that time, and the result is used without a check.
		final StartAndStopPoints sands=TmpConnectionObjectUtils.createStartAndStopPoints(mCm, mDnc, mTypeLeft, endPoint);
		final Path path = new ConnectionObjectPathGenerator(sands.getStartPoint()
				,sands.getStopPoint()).createPath(0, 0);
		canvas.drawPath(path, mBranchPaint);
		canvas.restore();
	}
}
