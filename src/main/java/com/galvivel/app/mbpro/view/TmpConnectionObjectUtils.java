/*
 * Computes the start and stop points of a temporary branch in device coordinates. The start point
 * is the center of the cell's bounds for center cells, or of its left or right plus-bounds for
 * other cells. Each rectangle is shifted by the canvas object translation, then mapped from
 * virtual to device space. The stop point is the end point as given, and an invalid cell gets
 * null.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectUtils {
    /**
     * nullが返る場合がある<br/>
     * dncがinvalidなときは。
     * @param cm
     * @param dnc
     * @param typeLeft
     * @param endPoint
     * @return 始点と終点
     */
    public static StartAndStopPoints createStartAndStopPoints(final ICanvasMatrix cm
            ,final DummyNodeCell dnc
            ,final boolean typeLeft
            ,final PointF endPoint){
        StartAndStopPoints ret;
        if(dnc.isInvalid()){
            ret=null;
        }else{
            final PointF startPoint = calcStartPoint(cm
                    ,dnc
                    ,typeLeft);
            ret=new StartAndStopPoints(startPoint,endPoint);
        }
        return ret;
    }
    static PointF calcStartPoint(final ICanvasMatrix cm,final DummyNodeCell cell,final boolean typeLeft){
        final PointF ret;
        // Center cells use their full bounds and ignore typeLeft.
        if(cell.isTypeCenter()){
           ret=calcCenterPoint(cm,cell.getBounds()); 
        }else{
            if(typeLeft){
               final RectF r=toRect(cm,cell.getLeftPlusBounds());
               ret=calcCenterPoint(r);
            }else{
               final RectF r=toRect(cm,cell.getRightPlusBounds());
               ret=calcCenterPoint(r);
            }
        }
        return ret;
     }
    /**
     * The object translation is added in virtual units before mapping. For example, left 10 with
     * dx 5 maps virtual x 15.
     */
    private static RectF toRect(final ICanvasMatrix cm,final RectF bounds){
       final ObjectTranslation ot=cm.getObjectTranslation();
         return new RectF(
               cm.virtualToDeviceX(bounds.left+ot.dx)
               ,cm.virtualToDeviceY(bounds.top+ot.dy)
               ,cm.virtualToDeviceX(bounds.right+ot.dx)
               ,cm.virtualToDeviceY(bounds.bottom+ot.dy)
         ); 
    }
    private static PointF calcCenterPoint(final ICanvasMatrix cm,final RectF bounds){
       final RectF r=toRect(cm,bounds);
       return calcCenterPoint(r);
    }
    /**
     * Midpoint of the rectangle. For example, (0,0)-(40,20) gives (20,10).
     */
    private static PointF calcCenterPoint(final RectF r){
    	final float x=(r.left+r.right)/2f;
    	final float y=(r.top+r.bottom)/2f;
    	return new PointF(x,y);
    }
}
