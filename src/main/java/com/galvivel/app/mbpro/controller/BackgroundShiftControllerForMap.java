/*
 * Turns scroll gestures on the map into background panning. onScroll refuses the gesture when
 * operations are disabled, shift mode is prevented, a zoom is running, or a node drag or
 * center-node resize has started. Otherwise the first accepted scroll starts the shift service at
 * the touch point, and later scrolls move the canvas translation by the finger delta. Lifting any
 * finger ends the pan through resetShiftMode, which also clears the prevent flag and redraws.
 * Shift service state is read and changed only while holding the service's monitor.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.view.BaseBoardView;

/**
 * 背景スクロール制御用のコントローラ
 */
abstract class BackgroundShiftControllerForMap extends ZoomViewControllerForMap
        implements
        IMapViewController {
    /**
     * Holds the start and current touch point of a pan; in this class its state is always read and
     * changed inside a block synchronized on the object itself.
     */
    private BackgroundShiftService mBackgroundShiftService;
    private static boolean PERMIT_SINGLE_FINGER_SCROLL = true;

    protected final BackgroundShiftService getBackgroundShiftService() {
        return mBackgroundShiftService;
    }

    BackgroundShiftControllerForMap(BaseBoardView mainView) {
        super(mainView);
        mBackgroundShiftService = new BackgroundShiftService();
    }

    @Override
    protected final boolean isShiftActionStarted() {
        synchronized (mBackgroundShiftService) {
            return mBackgroundShiftService.isActionStarted();
        }
    }

    @Override
    protected final void setPreventShiftMode(boolean b){
        // Set to true to keep onScroll from starting or continuing a pan until resetShiftMode
        // clears it.
        _preventShiftMode = b;
    }
    
    /**
     * _preventShiftMode
     * trueのとき以下の移動モードに入らない。
     * <ul>
     *   <li>背景移動モード</li>
     * </ul>
     */
    private boolean _preventShiftMode;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        if(!isOperationEnabled()){
            return false;
        }
        if(_preventShiftMode){
            return false;
        }
        if(isZoomActionStarted()){
            return false;
        }
        int cnt2 = e2.getPointerCount();
        // Only one- or two-finger gestures can pan; three or more fall through to false.
        if(cnt2 == 1 || cnt2 == 2){
            if(getNodeDragService().isActionStarted()){
                return false;
            }
            if(getCenterNodeResizeService().isActionStarted()){
                return false;
            }
            float x = e2.getX();
            float y = e2.getY();
            boolean ret = false;
            boolean actionStarted;
            synchronized(mBackgroundShiftService){
                actionStarted = mBackgroundShiftService.isActionStarted();
            }
            // The first scroll only records the start point and returns true without moving
            // anything, so the first delta is applied on the next event.
            if (!actionStarted) {
                setRenderingEngineStateDisabledForAWhile();
                ret = true;
                synchronized(mBackgroundShiftService){
                    mBackgroundShiftService.startAction(x, y, e2, 
                            PERMIT_SINGLE_FINGER_SCROLL, 
                            getMainView().getMapViewController());
                }
            } else {
                synchronized(mBackgroundShiftService){
                    // Events the service reports as a zoom are ignored here, leaving ret false.
                    if (! mBackgroundShiftService.isZoomAction(e2)){
                        setRenderingEngineStateDisabledForAWhile();
                        final ICanvasMatrix cm = getCanvasMatrix();
                        final float scale = cm.getScale();
                        final float ptX = mBackgroundShiftService.getCurrentPtX();
                        final float ptY = mBackgroundShiftService.getCurrentPtY();
                        // Screen deltas are divided by the canvas scale to get virtual units: at
                        // scale 2, a finger move from x=100 to x=110 adds 5 to dx.
                        final float diffX = (x-ptX) / scale;
                        final float diffY = (y-ptY) / scale;
                        // The current point is advanced so the next event measures only its own
                        // movement, not the total since the start.
                        mBackgroundShiftService.setCurrentPtX(x);
                        mBackgroundShiftService.setCurrentPtY(y);
                        final ObjectTranslation ot = cm.getObjectTranslation();
                        ot.setDx(ot.getDx() + diffX);
                        ot.setDy(ot.getDy() + diffY);
                        ret = true;
                        getMainView().doDrawAsOptimized();
                    }
                }
            }
            return ret;
        } else{
            return false;
        }
    }

    protected abstract CenterNodeResizeService getCenterNodeResizeService();

    protected abstract NodeDragService getNodeDragService();

    @Override
    public void onTouchActionPointerUp(MotionEvent event) {
        myOnTouchActionPointerUp(event);
    }

    /**
     * 指を放した動作に応答する。
     * 
     * @param event
     */
    @Override
    public void onTouchActionUp(MotionEvent event) {
        myOnTouchActionPointerUp(event);
    }

    /**
     * Both single-pointer and last-pointer release end up here; the reset runs only while a pan is
     * in progress, so a release during a drag or zoom does not touch this state.
     */
    private void myOnTouchActionPointerUp(MotionEvent event) {
        synchronized (mBackgroundShiftService) {
            if (mBackgroundShiftService.isActionStarted()) {
                resetShiftMode();
            }
        }
    }
    
    @Override
    protected final void resetShiftMode() {
        synchronized (mBackgroundShiftService) {
            mBackgroundShiftService.finishAction();
        }
        // Ending a pan also lifts any prevention set through setPreventShiftMode.
        _preventShiftMode = false;
        
        getMainView().doDrawAsOptimized();
    }

    
}
