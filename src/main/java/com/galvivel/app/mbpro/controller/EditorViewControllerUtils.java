/*
 * Helpers for editor gestures: one maps device-space points into virtual canvas space, and the
 * other tests whether a stroke touches a rectangle given in virtual coordinates.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;

/**
 * EditorViewControllerのstatic呼び出し用(とりあえず)
 * 
 */
class EditorViewControllerUtils {

    static List<PointF> transformPointListFromDeviceToVirtual(final ICanvasMatrix canvasMatrix,
            List<PointF> pointList) {
        // The matrix values are built once for all points; the result list keeps the input order.
        final float[] values = canvasMatrix.createMatrixValuesFromDeviceToVirtual();
        final List<PointF> newPointList = new ArrayList<PointF>();
        for (PointF pt : pointList) {
            newPointList.add(MatrixUtils.transform(values, pt));
        }
        return newPointList;
    }

    static boolean isHit2(final IStrokeCell strokeCell,
            final RectF deleteTargetRectAsVirtual) {
        boolean ret = false;
        // The stroke is hit once any stored point lies inside; an empty point list gives false.
        for (PointF pt : strokeCell.getPointList()) {
            if (deleteTargetRectAsVirtual.contains(pt.x, pt.y)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
