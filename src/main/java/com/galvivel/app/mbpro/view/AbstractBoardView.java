/*
 * Routes touch and hover input on a board surface to hooks that subclasses implement. Each touch
 * event is first fed to a scale detector and a gesture detector, both built around this view. The
 * masked action is then dispatched to one of five onTouchAction hooks, and move hooks are skipped
 * while a pinch scale is in progress. Hover events that the superclass does not consume are
 * checked for a change into the secondary mouse button state.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

abstract class AbstractBoardView extends AbstractSurfaceView {

/**
 * Last button state seen in an unconsumed hover event, so onButtonSecondaryClicked fires on the
 * change into BUTTON_SECONDARY rather than on every hover event.
 */
private int currentButtonState;

	/**
	 * Scale 系のイベント検知用.
	 */
	private final ScaleGestureDetector mScaleDetector;
	/**
	 * Touch gesture 系のイベント検知用.
	 */
	private final GestureDetector mTouchGestureDetector;
	
	
	AbstractBoardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.mScaleDetector = new ScaleGestureDetector(context, 
				new MyOnScaleGestureListener(this));
		this.mTouchGestureDetector = new GestureDetector(context, new MyOnGestureListener(this));
	}
	@Override
	public boolean onHoverEvent(final MotionEvent event) {
		final boolean ret=super.onHoverEvent(event);
		if(!ret){
		final int buttonState=event.getButtonState();
		// Trace: states 0 then BUTTON_SECONDARY fire the hook once; a further BUTTON_SECONDARY
		// event equals the stored state and does nothing. The equality test needs exactly
		// BUTTON_SECONDARY, so secondary held together with another button does not match.
		if(this.currentButtonState!=buttonState){
			if(MotionEvent.BUTTON_SECONDARY==buttonState){
				onButtonSecondaryClicked(event);
				this.currentButtonState=buttonState;
				return true;
			}
		}
		this.currentButtonState=buttonState;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The superclass result is ignored and true is always returned, so this view keeps
		// receiving the rest of each gesture.
		super.onTouchEvent(event);

		// Both detectors see the event before dispatch, so isInProgress below reflects this very
		// event.
		this.mScaleDetector.onTouchEvent(event);
		this.mTouchGestureDetector.onTouchEvent(event);

		// Masking strips the pointer index bits, so a second finger's ACTION_POINTER_DOWN compares
		// equal whatever its index.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			onTouchActionDown(event);
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			onTouchActionPointerDown(event);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// 以下の処理は，ズーム中には行わない．
			// （スコープの際には指２本が使われズーム中の２つの指からのコールバック処理が行われてしまうので．）
			if (!this.mScaleDetector.isInProgress()) {
				onTouchActionMove(event);
			}
		}
		if (action == MotionEvent.ACTION_UP) {
			onTouchActionUp(event);
		}
		if (action == MotionEvent.ACTION_POINTER_UP) {
			onTouchActionPointerUp(event);
		}
		return true;
	}

	protected abstract boolean onScale(final ScaleGestureDetector detector);

	protected abstract boolean onScaleBegin(final ScaleGestureDetector detector);

	protected abstract void onScaleEnd(final ScaleGestureDetector detector);

	protected abstract boolean onSingleTapUp(final MotionEvent e);

	/**
	 * Optional gesture hooks: by default they do nothing or return false, and subclasses override
	 * only the ones they need.
	 */
	protected void onLongPress(MotionEvent e) {
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	protected boolean onShowPress(MotionEvent e){
		return false;
	}
	protected abstract boolean onDoubleTap(MotionEvent e);

	protected abstract boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);
	
	public abstract void onButtonSecondaryClicked(MotionEvent event);

	public abstract void onTouchActionDown(final MotionEvent event);

	public abstract void onTouchActionUp(final MotionEvent event);

	public abstract void onTouchActionMove(final MotionEvent event);

	public abstract void onTouchActionPointerDown(final MotionEvent event);

	public abstract void onTouchActionPointerUp(final MotionEvent event);

}
