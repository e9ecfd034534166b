/*
 * Computes the axis-aligned extent of point sets. An instance wraps one point list, taken from a
 * stroke or passed directly, and its getters scan it for the smallest or largest x or y. The
 * static overloads scan every point of every stroke in a list. All results are boxed Floats and
 * are null when there are no points to scan.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.PointF;

import java.util.List;

public class XPointUtils {
    /**
     * The caller's list is held by reference, not copied, so each getter sees the list as it is
     * when the getter is called.
     */
    private final List<PointF> pointList;

    public static XPointUtils getInstanceFrom(XStroke xStroke){
        return new XPointUtils(
                xStroke.getPointList()
        );
    }
    public static XPointUtils getInstanceFrom(List<PointF> pointList){
        return new XPointUtils(
                pointList
        );
    }

    private XPointUtils(final List<PointF> pointList){
        this.pointList = pointList;
    }

    /**
     * The first point seeds the minimum and later points narrow it; for points (3,5) and (1,8),
     * left is 1, top 5, right 3 and bottom 8.
     */
    public final Float getLeft(){
        Float l = null;
        for(final PointF pt : pointList){
            if(l == null){
                l = pt.x;
            } else {
                l = Math.min(l, pt.x);
            }
        }
        return l;
    }

    public final Float getTop(){
        Float t = null;
        for(final PointF pt : pointList){
            if(t == null){
                t = pt.y;
            } else {
                t = Math.min(t, pt.y);
            }
        }
        return t;
    }

    public final Float getRight(){
        Float r = null;
        for(final PointF pt : pointList){
            if(r == null){
                r = pt.x;
            } else {
                r = Math.max(r, pt.x);
            }
        }
        return r;
    }

    public final Float getBottom(){
        Float b = null;
        for(final PointF pt : pointList){
            if(b == null){
                b = pt.y;
            } else {
                b = Math.max(b, pt.y);
            }
        }
        return b;
    }

    /**
     * Strokes with empty point lists add nothing; the result is null only if the list is empty or
     * every stroke in it has no points.
     */
    public static Float getLeft(List<XStroke> strokeObjectList){
        Float l = null;
        for(final XStroke so : strokeObjectList){
            for(final PointF pt : so.getPointList()){
                if(l == null){
                    l = pt.x;
                } else {
                    l = Math.min(l, pt.x);
                }
            }
        }
        return l;

    }
    public static Float getTop(List<XStroke> strokeObjectList){
        Float t = null;
        for(final XStroke so : strokeObjectList){
            for(final PointF pt : so.getPointList()){
                if(t == null){
                    t = pt.y;
                } else {
                    t = Math.min(t, pt.y);
                }
            }
        }
        return t;

    }
    public static Float getRight(List<XStroke> strokeObjectList){
        Float r = null;
        for(final XStroke so : strokeObjectList){
            for(final PointF pt : so.getPointList()){
                if(r == null){
                    r = pt.x;
                } else {
                    r = Math.max(r, pt.x);
                }
            }
        }
        return r;

    }
    public static Float getBottom(List<XStroke> strokeObjectList){
        Float b = null;
        for(final XStroke so : strokeObjectList){
            for(final PointF pt : so.getPointList()){
                if(b == null){
                    b = pt.y;
                } else {
                    b = Math.max(b, pt.y);
                }
            }
        }
        return b;

    }

}
