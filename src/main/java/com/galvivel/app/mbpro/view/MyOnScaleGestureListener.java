/*
 * Passes the begin, ongoing and end callbacks of a pinch-scale gesture to the board view. The
 * view's return value from onScaleBegin decides whether the detector goes on to deliver onScale
 * for that gesture.
 */
package com.galvivel.app.mbpro.view;

import android.view.ScaleGestureDetector;

class MyOnScaleGestureListener extends 
ScaleGestureDetector.SimpleOnScaleGestureListener{
	
	private AbstractBoardView mView;
	MyOnScaleGestureListener(AbstractBoardView view){
		mView = view;
	}
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector ev){
		return mView.onScaleBegin(ev);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector ev){
		return mView.onScale(ev);
	}
	
	@Override
	public final void onScaleEnd(ScaleGestureDetector ev){
		mView.onScaleEnd(ev);
	}
}
