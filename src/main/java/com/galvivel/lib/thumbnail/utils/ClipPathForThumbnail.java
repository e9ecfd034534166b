/*
 * Builds a rounded-rectangle clip outline for a thumbnail frame, inset at the top and bottom,
 * reusing a single Path instance. createPath rebuilds the outline only when the frame width
 * differs from the previous call. It returns the same shared Path every time, so a later rebuild
 * changes a path a caller may still hold. The corner radius and the vertical inset are both fixed
 * fractions of the width.
 */
package com.galvivel.lib.thumbnail.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class ClipPathForThumbnail {
    
    final private Path mPath = new Path();
    private Float prevWidth;
    
    public final Path createPath(final RectF frame){
        final float width = (frame.right - frame.left);
        // prevWidth starts null, so the first call always builds. After that, only width is
        // compared; a frame with the same width but a different position or height gets the
        // earlier path.
        final boolean same = (prevWidth != null) && (prevWidth.floatValue() == width);
        prevWidth = width;
        if(same){
            return mPath;
        }else{
            createClipPath(mPath, frame, width);
            return mPath;
        }
    }
    
    /**
     * 角を丸めたクリップパスを作成する(上下に余白を入れる)
     * @param path
     * @param frame
     * @param width 
     */
    static private void createClipPath(Path path, RectF frame, float width){

        // Worked numbers: a width of 200 gives a corner of 10 and an arrowHeight of 4.
        final float corner = 0.05f * width;
        
        final float arrowHeight = 0.02f * width;
        
        //collect the points
        final PointF pLeftUpper = new PointF(frame.left, (frame.top + corner));
        final PointF pTopLeftCorner = new PointF(frame.left, frame.top);
        final PointF pTopLeftEnd = new PointF(frame.left + corner, frame.top);
        
        final PointF pTopRightStart = new PointF(frame.right - corner, frame.top);
        final PointF pTopRightCorner = new PointF(frame.right, frame.top);
        final PointF pRightUpper = new PointF(frame.right, (frame.top + corner));

        final PointF pRightLower = new PointF(frame.right, (frame.bottom - corner));
        final PointF pBottomRightCorner = new PointF(frame.right, frame.bottom);
        final PointF pBottomRightStart = new PointF(frame.right - corner, frame.bottom);

        final PointF pBottomLeftEnd = new PointF(frame.left + corner, frame.bottom);
        final PointF pBottomLeftCorner = new PointF(frame.left, frame.bottom);
        final PointF pLeftLower = new PointF(frame.left, (frame.bottom - corner));
        
        // The six top points move down by arrowHeight and the six bottom points move up.
        // Horizontal extent is unchanged. With a frame from top 0 to bottom 150 and width 200, the
        // edges sit at y=4 and y=146, and the straight sides run from y=14 to y=136.
        for(final PointF p: new PointF[]{
                    pLeftUpper,
                    pTopLeftCorner,
                    pTopLeftEnd,
                    pTopRightStart,
                    pTopRightCorner,
                    pRightUpper,
                })
        {
            p.y = p.y + arrowHeight;
        }
        
        for(final PointF p: new PointF[]{
                    pRightLower,
                    pBottomRightCorner,
                    pBottomRightStart,
                    pBottomLeftEnd,
                    pBottomLeftCorner,
                    pLeftLower,
            })
        {
            p.y = p.y - arrowHeight;
        }
        
        // The Path is reused, so it must be cleared before the new outline is drawn.
        path.reset();
        
        //START
        path.moveTo(pLeftUpper.x, pLeftUpper.y);
        
        // Each corner is a quadratic curve whose control point is the actual frame corner. It runs
        // from a point one corner length along one edge to a point one corner length along the
        // other.
        path.quadTo(
                pTopLeftCorner.x, pTopLeftCorner.y, 
                pTopLeftEnd.x, pTopLeftEnd.y
                );

        path.lineTo(pTopRightStart.x, pTopRightStart.y);
        
        path.quadTo(
                pTopRightCorner.x, pTopRightCorner.y, 
                pRightUpper.x, pRightUpper.y
                );

        path.lineTo(pRightLower.x, pRightLower.y);
        
        path.quadTo(
                pBottomRightCorner.x, pBottomRightCorner.y, 
                pBottomRightStart.x, pBottomRightStart.y
                );
        
        path.lineTo(pBottomLeftEnd.x, pBottomLeftEnd.y);

        path.quadTo(
                pBottomLeftCorner.x, pBottomLeftCorner.y, 
                pLeftLower.x, pLeftLower.y
                );
        
        // A straight left edge brings the outline back to its starting point.
        path.lineTo(pLeftUpper.x, pLeftUpper.y);
        
    }
    
}
