package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;

/**
 * Callers pass a width already multiplied by the matrix scale, plus the background color, which is
 * also the fill for center nodes.
 */
public interface IBranchBuilder {
    /**
     * @param branchPt0      branch start point
     * @param branchPt1      branch end point
     * @param branchStrokeWidth  branch stroke-width
     * @param branchColor    branch color
     * @param colorBackground background color
     */
    void drawLine(PointF branchPt0, PointF branchPt1, float branchStrokeWidth, MColor branchColor, MColor colorBackground);

    /**
     * this method is used when newBranchRenderRule is false
     *
     */
    void drawConnectionCurveNormalCase(PointF pt0, PointF pt1, float branchStrokeWidth, MColor branchColor, MColor colorBackground);

    /**
     * this method is used when newBranchRenderRule is true
     *
     */
    void drawConnectionCurveNormalCase(PointF pt0,PointF pt1,float branchStrokeWidth,MColor branchColor,MColor colorBackground,XNode node,XNode parentNode);
}
