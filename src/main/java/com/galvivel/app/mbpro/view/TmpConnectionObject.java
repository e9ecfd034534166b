/*
 * Holds a temporary branch line drawn from a node cell to an end point that callers can move. The
 * constructor picks one drawing closure for the cell. An invalid cell gets one that draws nothing,
 * a center cell gets a clipped line, and any other cell gets a plain line. The stroke width is
 * multiplied by the canvas scale once, at creation. Callers move the line by editing the point
 * from getEndPoint, then call onDrawAsDefault.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.utils.MPaintResForMap;

public class TmpConnectionObject {
	private final Paint mBranchPaint;
	private final ITmpConnectionObjectClosure mClosure;
	private final DummyNodeCell mDnc;
	private final boolean mTypeLeft;
	private final boolean mNodeCellTypeCenter;
	private final MapViewController mMapViewController;
	private PointF _endPoint;
	/**
	 * Created on first use. This same instance is handed to the closure on every draw, so edits to
	 * it appear on the next draw.
	 */
	public final PointF getEndPoint(){ 
		if(_endPoint==null){
			_endPoint=new  PointF();
		}
		return _endPoint; 
	}
	public TmpConnectionObject(final MapViewController mapViewController
			,final DummyNodeCell dnc
			,final int fillColor
			,final boolean typeLeft
			,final PointF startPoint){
		super(); 
		
		mMapViewController=mapViewController;
		mBranchPaint = MPaintResForMap.createTmpBranchPaint();
		mBranchPaint.setColor(fillColor);
    	mBranchPaint.setStrokeWidth(mBranchPaint.getStrokeWidth()*mapViewController.getCanvasMatrix().getScale());
		mTypeLeft=typeLeft;
		mDnc=dnc;
		mNodeCellTypeCenter=dnc.isTypeCenter();
		if(mDnc.isInvalid()){
			mClosure=new TmpConnectionObjectClosureC();
		}else if(mNodeCellTypeCenter){
			mClosure=new TmpConnectionObjectClosureA(
					mMapViewController.getCanvasMatrix()
					,mDnc
					,mTypeLeft
					,mBranchPaint
					);
		}else{
			mClosure=new TmpConnectionObjectClosureB(
					mMapViewController.getCanvasMatrix()
					,mDnc
					,mTypeLeft
					,mBranchPaint
					);
		}
		
		// Copies the coordinates, so the caller's startPoint is not held.
		getEndPoint().x=startPoint.x;
		getEndPoint().y=startPoint.y;
		
	}
	public final void onDrawAsDefault(final Canvas canvas){
		mClosure.setEndPoint(getEndPoint());
		mClosure.call(canvas);
	}
}
