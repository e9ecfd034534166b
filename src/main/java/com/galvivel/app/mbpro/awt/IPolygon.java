/*
 * Containment tests for a polygon, taking a float point, an int point or a point list.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

import java.util.List;

public interface IPolygon {
    public boolean contains(float x, float y);
    public boolean contains(int x, int y);
    public boolean contains(List<PointF> pointList);
}
