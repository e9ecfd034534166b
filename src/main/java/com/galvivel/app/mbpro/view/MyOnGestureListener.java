/*
 * Forwards tap, press, scroll, long-press, fling and double-tap callbacks from a GestureDetector
 * to the board view and returns the view's results. onDown, onDoubleTapEvent and
 * onSingleTapConfirmed are answered here with false and never reach the view.
 */
package com.galvivel.app.mbpro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyOnGestureListener implements
GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{
	private AbstractBoardView mView;
	MyOnGestureListener(AbstractBoardView view){
		mView = view;
	}

	/** Tap */
	@Override
	public final boolean onSingleTapUp(MotionEvent ev){
		return mView.onSingleTapUp(ev);
	}

	@Override
	public final void onShowPress(MotionEvent ev) {
		mView.onShowPress(ev);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return mView.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onLongPress(MotionEvent ev){
		mView.onLongPress(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return mView.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * Returning false here makes GestureDetector.onTouchEvent report the down event as not
	 * handled.
	 */
	@Override
	public final boolean onDown(MotionEvent ev){
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent ev){
		return mView.onDoubleTap(ev);
	}
	
	@Override
	public final boolean onDoubleTapEvent(MotionEvent ev){
		return false;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent ev){
		return false;
	}

}
