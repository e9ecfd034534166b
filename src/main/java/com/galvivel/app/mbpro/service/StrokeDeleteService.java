/*
 * Tracks a deletion touch and draws its cursor. startAction records the pointer, setDeletePoint
 * moves the cursor, and onMyDraw paints two concentric circles around it in the theme's selection
 * stroke color. finishAction clears the point and pointer so nothing is drawn. State changes and
 * drawing lock on the instance, so updates from touch handling and painting do not interleave.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.IModeController;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.BaseBoardView;

public class StrokeDeleteService{
    private boolean _actionStarted;
    private Integer _pointerId;
    private PointF _deletePoint;
    private final float mR;
    private final Paint mPaint;
    private final IModeController mModeController;

    public final void setDeletePoint(PointF pt){
        synchronized(this){
            _deletePoint = pt;
        }
    }
    public final int getPointerId(){
        synchronized(this){
            // Returns 0 when no action is active, which cannot be told apart from a real pointer
            // id 0 without isActionStarted.
            return (_pointerId == null) ? 0 : _pointerId;
        }
    }
    public final float getR(){ return mR; }

    public StrokeDeleteService(
            IRoThemeConfig roTheme, BaseBoardView mainView,
            IModeController modeController){
        float density = mainView.getContext().getResources()
                .getDisplayMetrics().density;
        // Radius is 6 density-independent units in pixels; at density 2.0 it is 12 px.
        mR = 6f*density;//TODO: hard-cording...
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(roTheme.getSelectionStrokeColor());
        mModeController = modeController;
    }
    public final void startAction(MotionEvent me, int idx){
        synchronized(this){
            _pointerId = me.getPointerId(idx);
            _actionStarted = true;
        }
    }
    /**
     * Square bounds of side 2r centered on the point, so drawOval draws a circle of radius r.
     */
    private static RectF createRectF(PointF delPt, float r){
        return new RectF(
                delPt.x - r, delPt.y - r, 
                delPt.x + r, delPt.y + r);
    }
    public final void onMyDraw(Canvas c){
        synchronized(this){
            if( null != _deletePoint ){
                float r = mR;
                // At density 2.0 the circles have radii 12 and 24 normally and 24 and 48 in select
                // mode, since the inner radius doubles and the outer one is always twice the
                // inner.
                if( mModeController.isSelectModeEnabled() ){
                    // selection mode
                    r *= 2f;
                }
                c.drawOval(createRectF(_deletePoint, r), mPaint);
                c.drawOval(createRectF(_deletePoint, r*2f), mPaint);
            }
        }
    }
    public final boolean isActionStarted(){ return _actionStarted; }
    public final void finishAction(){
        synchronized(this){
            _actionStarted = false;
            _deletePoint = null;
            _pointerId = null;
        }
    }
}
