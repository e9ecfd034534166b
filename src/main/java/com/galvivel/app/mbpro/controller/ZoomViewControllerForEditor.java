/*
 * Base for editor controllers that owns the main view and its canvas matrix and handles pinch
 * zoom. The constructor creates a DefaultCanvasMatrix, registers it for view size changes and sets
 * scale 0.5. onScale multiplies the matrix scale by the detector's factor, clamps it to the
 * subclass limits and redraws. A zoom-started flag and thresholds on span change decide whether a
 * pinch zooms or is left to a shift that is already running. Subclasses provide the shift hooks,
 * the enabled check and the scale limits.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.DefaultCanvasMatrix;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class ZoomViewControllerForEditor
        implements IEditorViewController, IViewController {

    private boolean _zoomActionStarted;

    protected final boolean isZoomActionStarted() {
        return _zoomActionStarted;
    }

    protected final void setZoomActionStarted(final boolean startedF) {
        _zoomActionStarted = startedF;
    }


    /**
     * True if any pointer in the event, not only the action pointer, is a stylus.
     */
    protected static boolean hasStylus(final MotionEvent event) {
        final int cnt = event.getPointerCount();
        for (int i = 0; i < cnt; i++) {
            if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
                return true;
            }
        }
        return false;
    }

    private final BaseBoardView mMainView;

    public final BaseBoardView getMainView() {
        return mMainView;
    }

    private final ICanvasMatrix mCanvasMatrix;

    public final ICanvasMatrix getCanvasMatrix() {
        return mCanvasMatrix;
    }

    ZoomViewControllerForEditor(final BaseBoardView mainView) {
        super();
        mMainView = mainView;
        mCanvasMatrix = new DefaultCanvasMatrix();
        // The cast needs DefaultCanvasMatrix to implement ViewSizeChangeListener, otherwise
        // construction throws ClassCastException.
        mMainView.addViewSizeChangeListener((ViewSizeChangeListener)mCanvasMatrix);

        mCanvasMatrix.setScale(0.5f);
    }


    /**
     * @param scale 入力倍率
     * @return 制限倍率
     */
    private float fixScale(final float scale) {
        // Clamps the scale into [minimum, maximum]. With limits 0.25 and 4, an input of 0.1 gives
        // 0.25, 5 gives 4, and 1 stays 1.
        float result = scale;
        if (result < getMinimumScale()) {
            result = getMinimumScale();
        } else if (getMaximumScale() < result) {
            result = getMaximumScale();
        }
        return result;
    }
    /**
     * @return 最小の倍率として使われる値
     */
    protected abstract float getMinimumScale();
    /**
     * @return 最大の倍率として使われる値
     */
    protected abstract float getMaximumScale();


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch does not begin while a stroke is being drawn.
        return isOperationEnabled() && !isUnderStroking();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if (!isOperationEnabled()) {
            setZoomActionStarted(false);
            return false;
        }
        final float span0 = detector.getCurrentSpan();
        final float span1 = detector.getPreviousSpan();

        // While a shift is running and zoom has not started, a span change above 30 px in one
        // event switches to zoom and blocks shifting. For example, spans 300 and 260 differ by 40
        // and zoom. Smaller changes return false, leaving the shift in control.
        if (!isZoomActionStarted() && isShiftActionStarted()) {
            if (Math.abs(span0 - span1) > 30f) {
                setPreventShiftMode(true);
                // 続行する。
            } else {
                setPreventShiftMode(false);
                return false;
            }
        } else if (isZoomActionStarted()
                && Math.abs(span0 - span1) < 0.5f) {
            //  zoom action
            resetShiftMode();
            setZoomActionStarted(false);
            return false;
        }
        // 続行
        setZoomActionStarted(true);

        final ICanvasMatrix cm = getCanvasMatrix();
        final float scale = detector.getScaleFactor();

        // スケール値は最小・最大倍率の範囲に丸めてから設定する。

        cm.setScale(fixScale(cm.getScale()*scale));
        final BaseBoardView mainView = getMainView();
        mainView.doDrawAsOptimized();
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        setZoomActionStarted(false);
    }

    protected abstract boolean isShiftActionStarted();
    protected abstract void resetShiftMode();
    protected abstract void setPreventShiftMode(boolean preventShiftModeF);
    protected abstract boolean containsToolBarBounds(float posX, float posY);
    protected abstract boolean isOperationEnabled();
}
