/*
 * Turns pinch gestures from a ScaleGestureDetector into zoom changes on a canvas matrix that this
 * controller owns, and redraws the main view after each accepted step. Subclasses supply whether
 * operation is enabled, the scale limits and the state of a competing shift action. onScale reads
 * that shift state and may reset it, so a pinch that begins while a shift is running counts as a
 * zoom only once the span changes clearly. The zoom-started flag is set by onScale and is cleared
 * by onScaleEnd, by disabled operation or by a near-zero span change.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.DefaultCanvasMatrix;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class ZoomViewControllerForMap implements IViewController {

	private final BaseBoardView mMainView;

	/**
	 * True while a pinch is being applied as a zoom; onScale uses it to tell the first step of a
	 * gesture from later ones.
	 */
	private boolean _zoomActionStarted;

	protected final boolean isZoomActionStarted() {
		return _zoomActionStarted;
	}

	protected final void setZoomActionStarted(boolean b) {
		_zoomActionStarted = b;
	}

	/**
	 * ツールバーが操作対象に含まれているか
	 */
	protected abstract boolean containsToolBarBounds(float x, float y);

	/**
	 * Returns true if any pointer in the event reports the stylus tool type, not just the first
	 * pointer.
	 */
	protected static boolean hasStylus(MotionEvent event) {
		final int cnt = event.getPointerCount();
		for (int i = 0; i < cnt; i++) {
			if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
				return true;
			}
		}
		return false;
	}

	protected abstract void setPreventShiftMode(boolean b);
	protected abstract boolean isShiftActionStarted();
	protected abstract void resetShiftMode();
	protected abstract boolean isOperationEnabled();


	public final BaseBoardView getMainView() {
		return mMainView;
	}


	protected abstract float getMaximumScale();
	protected abstract float getMinimumScale();

	private final ICanvasMatrix mCanvasMatrix;

	public final ICanvasMatrix getCanvasMatrix() {
		return mCanvasMatrix;
	}


	/**
	 * The matrix is registered as a size listener on the view, so it must also implement
	 * ViewSizeChangeListener or the cast fails; the starting scale of 0.5 is set directly and is
	 * not clamped.
	 */
	ZoomViewControllerForMap(BaseBoardView mainView) {
		mMainView = mainView;
		mCanvasMatrix = new DefaultCanvasMatrix();
		mMainView.addViewSizeChangeListener(
				(ViewSizeChangeListener) mCanvasMatrix);
		mCanvasMatrix.setScale(0.5f);
	}

	/**
	 * Clamps to the subclass range, reading both limits on every call. Example: with min 0.25 and
	 * max 4, 5 becomes 4 and 0.1 becomes 0.25.
	 */
	private final float fixScale(final float s) {
		if (s < getMinimumScale()) {
			return getMinimumScale();

		} else if (getMaximumScale() < s) {
			return getMaximumScale();
		}
		return s;
	}

	/**
	 * Returning false makes the detector ignore the rest of this gesture.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return isOperationEnabled();
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!isOperationEnabled()) {
			setZoomActionStarted(false);
			return false;
		}else{
			// span0は現在の距離 span1は前回の距離
			float span0, span1;
			span0 = detector.getCurrentSpan();
			span1 = detector.getPreviousSpan();

			// Example: on a first event while a shift is running, spans 240 and 200 differ by 40,
			// so the event is taken as a zoom and shifting is blocked; spans 210 and 200 leave
			// shifting allowed and drop the event.
			if(!isZoomActionStarted() && isShiftActionStarted()){
				// zoomが始まってないにもかかわらず、SHIFTが既にスタートしている時
				// 誤爆の可能性があるので、様子を見る
				if (Math.abs(span0 - span1) > 30.0f) {
					// zoomの確定
					setPreventShiftMode(true);
				} else {
					// 誤爆の可能性HIGH
					setPreventShiftMode(false);
					return false;
				}
			}else if(isZoomActionStarted() && Math.abs(span0 - span1) < 0.5f){
				//ズームが開始されているが、このsdpはおそらく誤動作によるものなので無視する
				resetShiftMode();
				setZoomActionStarted(false);
				return false;
			}
			setZoomActionStarted(true);

			ICanvasMatrix cm = getCanvasMatrix();

			// The factor is relative to the previous event, so it multiplies the current scale.
			// Example: scale 1.0 with factor 1.2 gives 1.2, then fixScale clamps it.
			final float scaleFactor = detector.getScaleFactor();
			cm.setScale(fixScale(cm.getScale() * scaleFactor));

			//描画
			mMainView.doDrawAsOptimized();
			return true;
		}
	}

	/**
	 * Clearing the flag sends the next pinch through the shift check in onScale again.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		setZoomActionStarted(false);
	}




}
