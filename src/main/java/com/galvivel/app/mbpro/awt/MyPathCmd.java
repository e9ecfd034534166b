/*
 * Record of one path command: a MyPathCmdsConstants code plus one or two points, with a flag
 * telling which constructor built it.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

public class MyPathCmd implements MyPathCmdsConstants{
    public final int cmd;
    public final PointF myPoint0;
    public final PointF myPoint1;
    public final boolean mHasTwoPoint;
    public final boolean hasTwoPoint(){
        return mHasTwoPoint;
    }
    public MyPathCmd(int cmd, PointF pt0){
        this.cmd = cmd;
        this.myPoint0 = pt0;
        // One-point commands still get a fresh second point, so myPoint1 is never null.
        this.myPoint1 = new PointF();
        mHasTwoPoint = false;
    }
    public MyPathCmd(int cmd, PointF pt0, PointF pt1){
        this.cmd = cmd;
        this.myPoint0 = pt0;
        this.myPoint1 = pt1;
        mHasTwoPoint = true;
    }
}
