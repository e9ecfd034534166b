package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;

public class BackgroundShiftService {
	private boolean _zoomActionOccur;
	private MapViewController _mapViewController;
	private boolean _permitSingleFingerScroll;
	private float _currentPtX;
	private float _currentPtY;
	private boolean _actionStarted;
	private Float _diff;
	private boolean _preventDefault;

	/**
	 * While true, any running shift ends at once and startAction refuses to start. Node resizing
	 * and node creation set it for as long as their action runs.
	 */
	public final void setPreventDefault(boolean preventDefault) {
		_preventDefault = preventDefault;
		if (_preventDefault) {
			finishAction();
		}
	}

	/**
	 * getter for _currentPtX
	 * */
	public final float getCurrentPtX() {
		return _currentPtX;
	}

	/**
	 * setter for _currentPtX
	 * */
	public final void setCurrentPtX(float currentPtX) {
		_currentPtX = currentPtX;
	}

	/**
	 * getter for _currentPtY
	 * */
	public final float getCurrentPtY() {
		return _currentPtY;
	}

	/**
	 * setter for _currentPtY
	 * */
	public final void setCurrentPtY(float currentPtY) {
		_currentPtY = currentPtY;
	}

	public final boolean isZoomActionOccur() {
		return _zoomActionOccur;
	}

	/**
	 * Reads pointers 0 and 1, so the event must carry at least two pointers.
	 */
	private static float kyori(MotionEvent e) {
		return kyori(e.getX(0), e.getY(0), e.getX(1), e.getY(1));

	}

	/**
	 * squared distance between two points
	 * */
	private static float kyori(float x1, float y1, float x2, float y2) {

		final float dx = x2 - x1;
		final float dy = y2 - y1;
		return dx * dx + dy * dy;
	}

	/**
	 *
	 * @return boolean {@code true} when action is zoom action {@code false}
	 *         otherwise
	 */

	public final boolean isZoomAction(MotionEvent e) {
		boolean result ;
		// In single-finger scroll mode a zoom is never reported.
		if (_permitSingleFingerScroll) {
			// OK! if getPointerCount() == 1 and _permitSingleFingerScroll is
			// true
			result = false;
		} else {
			result = __isZoomAction(e);
			if (result) {
				// Once a zoom is seen, this stays true until finishAction.
				_zoomActionOccur = result;
			}
		}
		return result;
	}

	/**
	 * @return boolean {@code true} when action(e is argument) is zoom action
	 *         {@code false} otherwise
	 */

	private boolean __isZoomAction(MotionEvent e) {
		boolean result = false;
		if (e.getPointerCount() == 2) {
			// zoom when the squared distance between the two fingers changed by more than 10000
			final float myDiff = kyori(e);
			// Needs _diff, which startAction sets only when two pointers were down. Otherwise
			// unboxing the null _diff throws. With fingers 300 px apart (90000), moving to 317 px
			// apart (100489) counts as a zoom.
			if (Math.abs((_diff - myDiff)) > 10000) {
				result = true;
			}
		}
		return result;
	}

	public final void startAction(float mScrollX,float mScrollY,MotionEvent event, boolean permitSingleFingerScroll,
			MapViewController mapViewController) {

		if(_preventDefault){

			finishAction();

			return ;
		}

		_mapViewController = mapViewController;
		if (_mapViewController != null) {
			// Turned off again in finishAction.
			_mapViewController.setOptimizeWhenBackgroundShift(true);
		}
		_permitSingleFingerScroll = permitSingleFingerScroll;
		if (_permitSingleFingerScroll) {

			_currentPtX = mScrollX;
			_currentPtY = mScrollY;

		} else {

			// Without single-finger scroll, the scroll origin and baseline distance are recorded
			// only for exactly two pointers. _actionStarted is still set either way.
			if (event.getPointerCount() == 2) {

				_currentPtX = mScrollX;
				_currentPtY = mScrollY;

				_diff = kyori(event);
			}
		}
		_actionStarted = true;

	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}

	/**
	 * -reset member variables <br>
	 */
	public final void finishAction() {
		if (_mapViewController != null) {
			_mapViewController.setOptimizeWhenBackgroundShift(false);
		}
		_actionStarted = false;
		_mapViewController = null;
		_permitSingleFingerScroll = false;
		_currentPtX = 0;
		_currentPtY = 0;
		_diff = null;

		_zoomActionOccur = false;
	}

}
