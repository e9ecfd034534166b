/*
 * Turns two-finger scroll gestures into panning of the canvas and ends the pan when fingers lift.
 * onScroll refuses events while operation is disabled, while shifting is prevented, during a zoom,
 * without exactly two pointers, or while a stroke action runs. The first accepted event starts the
 * shift action and cancels the group service. Later events add the finger movement, divided by the
 * canvas scale, to the object translation and redraw. Pointer-up and up events both end an active
 * shift through resetShiftMode, and all service state is read and written while synchronized on
 * the service object.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.GroupService;
import com.galvivel.app.mbpro.service.StrokeService;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BackgroundShiftControllerForEditor
    extends ZoomViewControllerForEditor
{
    /*
     * Single-Hand / Two-Fingers mode is disabled.
     * to enable Single-Hand / Two-Fingers mode set this value true;
     */
    private static boolean	PERMIT_SINGLE_FINGER_SCROLL = false;

    private BackgroundShiftService	mBackgroundShiftService;
    protected final BackgroundShiftService	getBackgroundShiftService() { return mBackgroundShiftService; }
    @Override
    protected final boolean isShiftActionStarted() {
        synchronized(mBackgroundShiftService) {
            return mBackgroundShiftService.isActionStarted();
        }
    }
    @Override
    protected final void setPreventShiftMode(boolean f) { _preventShiftMode = f; }
    BackgroundShiftControllerForEditor(BaseBoardView mainView) {
        super(mainView);
        mBackgroundShiftService = new BackgroundShiftService();
    }

    /**
     * Set through setPreventShiftMode and cleared only by resetShiftMode.
     */
    private boolean _preventShiftMode;

    /*
     * onScroll
     * ↓
     * onScaleBegin
     * → onScale(pinch-out / pinch-in)
     * → onScaleEnd  ------------------ (Al)
     *
     *
     * → onUp        ------------------ (B)
     *
     * onScroll
     * ↓
     * onUp
     */
    @Override
    public boolean onScroll(MotionEvent e1
            , MotionEvent e2
            , float distanceX
            , float distanceY)
    {
        final int pointerCount = e2.getPointerCount();
        boolean result;
        if(!isOperationEnabled()) {
            result = false;
        }else if(_preventShiftMode) {
            result = false;
        }else if(isZoomActionStarted()){
            result = false;
        }else if(pointerCount != 2) {
            result = false;
        }else if(getStrokeService().isActionStarted()){
            result = false;
        }else{
            final float x = e2.getX(), y = e2.getY();

            boolean backgroundShiftActionStarted;
            synchronized(mBackgroundShiftService) {
               backgroundShiftActionStarted
                   = mBackgroundShiftService.isActionStarted();
            }
            // The first accepted event only records the start point, so it moves nothing.
            if (!backgroundShiftActionStarted) {
                synchronized(mBackgroundShiftService) {
                    mBackgroundShiftService.startAction(
                            x, y, e2, PERMIT_SINGLE_FINGER_SCROLL
                            , getMainView().getMapViewController());
                }
                getGroupService().cancel();
                result = true;
            }else{
                synchronized(mBackgroundShiftService) {
                    if (!mBackgroundShiftService.isZoomAction(e2)) {
                        // normal shift operation.
                        final ICanvasMatrix cm = getCanvasMatrix();
                        final float scale = cm.getScale();
                        final float ptX = mBackgroundShiftService.getCurrentPtX();
                        final float ptY = mBackgroundShiftService.getCurrentPtY();
                        // Dividing by the scale gives virtual units: a move from x 100 to x 160 at
                        // scale 2 adds 30 to dx.
                        final float diffX = (x - ptX) / scale;
                        final float diffY = (y - ptY) / scale;
                        // Storing the current point makes the next delta measure from this event
                        // rather than from the gesture start.
                        mBackgroundShiftService.setCurrentPtX(x);
                        mBackgroundShiftService.setCurrentPtY(y);

                        final ObjectTranslation ot = cm.getObjectTranslation();
                        ot.setDx(ot.getDx() + diffX);
                        ot.setDy(ot.getDy() + diffY);

                        getMainView().doDrawAsOptimized();
                        result = true;
                    }else{
                        // When the service classifies the event as a zoom, the background is not
                        // moved.
                        result = false;
                    }
                }
            }
        }
        return result;
    }




    /**
     * in case of two fingers.
     * on touch action pointer up.
     * from (Al) of public boolean onScroll comment.
     */
    @Override
    public void onTouchActionPointerUp(MotionEvent event) {
        myOnTouchActionPointerUp(event);
    }

    /**
     * in case of up.
     * from (B) of public boolean onScroll comment.
     */
    @Override
    public void onTouchActionUp(MotionEvent event) {
        myOnTouchActionPointerUp(event);
    }

    /**
     * Acts only while a shift is active, so lifts outside a pan cause no reset and no redraw.
     */
    private void myOnTouchActionPointerUp(MotionEvent event) {
        synchronized(mBackgroundShiftService) {
            if (mBackgroundShiftService.isActionStarted()) {
                this.resetShiftMode();
            }
        }
    }

    @Override
    protected final void resetShiftMode() {
        synchronized(mBackgroundShiftService) {
            mBackgroundShiftService.finishAction();
        }
        _preventShiftMode = false;
        // A cache clear is requested after every shift ends, and the redraw follows immediately.
        setHaveToClearCache(true);
        getMainView().doDrawAsOptimized();
    }
    protected abstract StrokeService getStrokeService();
    protected abstract GroupService getGroupService();
    protected abstract void setHaveToClearCache(boolean f);
}
