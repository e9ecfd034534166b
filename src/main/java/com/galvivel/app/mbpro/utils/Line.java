/*
 * Straight segment between two points, giving slope, y-intercept and midpoint.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

class Line{
    private PointF startPt,stopPt;
    final PointF getStartPt(){return startPt;}
    final PointF getStopPt(){return stopPt;}
    Line(PointF sPt,PointF ePt){
      startPt=sPt;
      stopPt=ePt;
    }
    
    /**
     * For (0,1) to (2,5), m is 2 and n is 1; a vertical segment gets m 0, so n is then the start
     * y.
     */
    public final float getN(){
      return getM()*-1*startPt.x+startPt.y;
    }

    public final float getM(){
      return (stopPt.x-startPt.x != 0)? (stopPt.y-startPt.y)/(stopPt.x-startPt.x) : 0;
    }

    public final PointF getMidPt(){
      return new PointF((startPt.x+stopPt.x)/2,(startPt.y+stopPt.y)/2);
    }

  }
