/*
 * Holds the stroke being drawn by one pointer and renders it live. startAction creates a temporary
 * stroke cell from the pen's color and width, seeds it with the first point and ties it to a node.
 * addPoint extends the cell as the pointer moves, and onMyDraw turns its points into a path
 * through the stroke path generator. After finishAction drops the cell and node, drawing and
 * addPoint do nothing. State changes and drawing synchronize on the instance.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

public class StrokeService{
    private final ICanvasMatrix mCm;
    private final StrokePathGenenerator mStrokePathGen;
    private final Paint mPaint;

    private boolean _actionStarted;
    private Node _node;
    private TmpStrokeCell _strokeCell;
    private Integer _pointerId;

    public StrokeService(ICanvasMatrix cm){
        mCm = cm;
        mStrokePathGen = new StrokePathGenenerator(true, cm);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    public final void onMyDraw(Path reusePath, Canvas c){
        synchronized(this){
            // Drawing needs both the cell and its node; if either is null, as after finishAction,
            // nothing is drawn.
            if( (null == _strokeCell) || (null == _node) ){
                return;
            }
            final float scale = mCm.getScale();
            // The cell's width is multiplied by the current canvas scale, e.g. width 3 at scale 2
            // draws 6 px wide, so the line thickens as the view zooms in.
            mPaint.setStrokeWidth(_strokeCell.getWidth()*scale);
            mPaint.setColor(_strokeCell.getColor());
            c.drawPath(mStrokePathGen.createPath(reusePath, _strokeCell), mPaint);
        }
    }
    public final TmpStrokeCell getStrokeCell(){ return _strokeCell; }
    public final void addPoint(float x1, float y1){
        synchronized(this){
            if( null != _strokeCell ){
                _strokeCell.add(new PointF(x1, y1));
            }
        }
    }
    public final int getPointerId(){
        synchronized(this){
            // Returns 0 when no stroke is active.
            return (_pointerId == null) ? 0 : _pointerId;
        }
    }
    public final void startAction(MotionEvent me, int idx,
            PointF virtualPt,
            Node node, CurrentSelectedPenConfig penConfig){
        synchronized(this){
            _node = node;
            _strokeCell = new TmpStrokeCell(
                    penConfig.getColor(),
                    penConfig.getStrokeWidth());
            // The first point is the caller's virtualPt, not the raw MotionEvent coordinates at
            // idx.
            _strokeCell.add(virtualPt);
            _pointerId = me.getPointerId(idx);
            _actionStarted = true;
        }
    }
    public final boolean isActionStarted(){ return _actionStarted; }
    public final void finishAction(){
        synchronized(this){
            _actionStarted = false;
            _strokeCell = null;
            _pointerId = null;
            _node = null;
        }
    }
}
