/*
 * Polygon that contains nothing: every containment test returns false, including the one for an
 * empty point list.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

import java.util.List;

public class NullPolygon implements IPolygon {
    @Override
    public boolean contains(float x, float y) {
        return false;
    }
    @Override
    public boolean contains(int x, int y) {
        return false;
    }
    @Override
    public boolean contains(List<PointF> pointList) {
        return false;
    }
}
