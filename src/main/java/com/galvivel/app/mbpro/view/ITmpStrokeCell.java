/*
 * The points, width and color that a temporary stroke is drawn with.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.PointF;

import java.util.List;

interface ITmpStrokeCell {
    public List<PointF> getPointList();
    public float getWidth();
    public int getColor();
}
