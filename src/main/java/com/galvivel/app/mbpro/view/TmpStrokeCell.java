/*
 * Holds a stroke being drawn: its color, width and a growing point list. The bounding box is
 * computed from all points on first request and discarded on each add, so the next request
 * recomputes it. The translated variant writes into one reusable rectangle.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.PointUtilsForStroke;

import java.util.ArrayList;
import java.util.List;

public class TmpStrokeCell implements ICell, ITmpStrokeCell {

    private final int mColor;
    private final float mWidth;
    private List<PointF> mPointList = new ArrayList<PointF>();
    private final RectF mBoundsRectOt;

    @Override
    public final float getWidth() {
        return mWidth;
    }

    @Override
    public final int getColor() {
        return mColor;
    }

    @Override
    public final List<PointF> getPointList() {
        return mPointList;
    }

    public TmpStrokeCell(int color, float width) {
        mColor = color;
        mWidth = width;
        mBoundsRectOt = new RectF();
    }

    public final void add(PointF pt) {
        mPointList.add(pt);
        // Clearing the cached box makes the next getBounds include the new point.
        _bounds = null;
    }

    private RectF _bounds;
    @Override
    public final RectF getBounds() {

        if( _bounds == null ) {
            // The box edges are the extents PointUtilsForStroke finds over the whole point list.
            PointUtilsForStroke u = PointUtilsForStroke.getInstanceFrom(mPointList);
            _bounds = new RectF(
                    u.getLeft().floatValue(),
                    u.getTop().floatValue(),
                    u.getRight().floatValue(),
                    u.getBottom().floatValue());
        }

        return _bounds;
    }

    @Override
    public final RectF getBounds(ObjectTranslation ot) {
        RectF r = getBounds();

        // Overwrites and returns the same rectangle on every call, so a caller keeping the result
        // must copy it before the next call.
        mBoundsRectOt.set(r.left + ot.dx, r.top + ot.dy,
                r.right+ot.dx, r.bottom + ot.dy);

        return mBoundsRectOt;
    }
}
