/*
 * Receives gestures and raw touch events forwarded from a view. These include taps, long press,
 * scaling, scrolling, first and extra pointer down and up, moves and secondary-button clicks.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface IViewController {
	/**
	 * Boolean returns follow the Android gesture listener rule of reporting whether the event was
	 * consumed.
	 */
	boolean onDoubleTap(MotionEvent e);
	boolean onSingleTapUp(MotionEvent e);
	void onLongPress(MotionEvent e);
	boolean onScaleBegin(ScaleGestureDetector detector);
	boolean onScale(ScaleGestureDetector detector);
	void onScaleEnd(ScaleGestureDetector detector);
	boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	void onTouchActionPointerDown(MotionEvent event);
	void onTouchActionPointerUp(MotionEvent event);
	void onTouchActionDown(MotionEvent event);
	void onTouchActionUp(MotionEvent event);
	void onTouchActionMove(MotionEvent event);
	void onButtonSecondaryClicked(MotionEvent event);
}
