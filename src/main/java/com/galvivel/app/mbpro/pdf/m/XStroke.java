/*
 * Represents one drawn stroke as a colour, a width and a list of points, plus the owner, group and
 * uuid fields of its base class. A stroke built from a db Stroke keeps that stroke's uuid. A
 * stroke built from raw points gets a new uuid and XxxUuid "0", which the other overloads replace
 * with a node's uuid or a given uuid, along with the colour and width. createCopy deep-copies the
 * points under a new uuid.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.List;

public class XStroke extends XStrokeOrGroup {
    private int color;
    private float width;
    /**
     * The reference is final, but the list is the caller's and can still change; only createCopy
     * builds an independent list.
     */
    private final List<PointF> mPointList;

    @Override
    public int getDataType() {
        return DATA_TYPE_STROKE;
    }

    public static XStroke getInstance(Stroke stroke){
        // Uses the list returned by stroke.getPointList() directly, without copying it here.
        final XStroke xStroke = new XStroke(stroke.getPointList());
        xStroke.setUuid(stroke.getUuid());
        xStroke.setXxxUuid(stroke.getXxxUuid());
        xStroke.setColor(stroke.getColor());
        xStroke.setWidth(stroke.getWidth());
        xStroke.setInGroup(stroke.isInGroup());
        xStroke.setParentGroupUuid(stroke.getParentGroupUuid());
        return xStroke;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
    public List<PointF> getPointList() {
        return mPointList;
    }

    public XStroke(final List<PointF> ptList) {
        this.mPointList = ptList;
    }


    public static XStroke getInstance(final List<PointF> ptList){
        final XStroke st = new XStroke(ptList);
        st.setUuid(createUuid());
        st.setXxxUuid("0");
        return st;
    }
    public static XStroke getInstance(
        final XNode node,
        final int color,
        final float width,
        final List<PointF> pointList
    ){
        // The node's uuid becomes the stroke's XxxUuid.
        return XStroke.getInstance(
                node.getUuid(),
                color, width,
                pointList);
    }
    public static XStroke getInstance(
            final String xxxUuid,
            final int color,
            final float width,
            final List<PointF> pointList
    ){
        final XStroke st = XStroke.getInstance(pointList);
        st.setXxxUuid(xxxUuid);
        st.setColor(color);
        st.setWidth(width);
        return st;
    }

    /**
     * Copies the owner, colour, width and group fields, but the copy gets a fresh uuid from
     * getInstance(List).
     */
    public static XStroke createCopy(
            final XStroke srcStroke
    ){
        final XStroke dstStroke = XStroke.getInstance(
                copyPointList(srcStroke.getPointList())
        );
        dstStroke.setXxxUuid(srcStroke.getXxxUuid());
        dstStroke.setColor(srcStroke.getColor());
        dstStroke.setWidth(srcStroke.getWidth());
        dstStroke.setInGroup(srcStroke.isInGroup());
        dstStroke.setParentGroupUuid(srcStroke.getParentGroupUuid());
        return dstStroke;
    }

    public final XStroke createCopy(){
        return XStroke.createCopy(this);
    }

    private static List<PointF> copyPointList(
            final List<PointF> pointList
    ){
        // Each point is created anew, so moving points in the copy leaves the source stroke
        // unchanged; a null list fails in the loop.
        final List<PointF> l = new ArrayList<PointF>();
        for(final PointF pt : pointList){
            l.add(new PointF(pt.x, pt.y));
        }
        return l;
    }
}
