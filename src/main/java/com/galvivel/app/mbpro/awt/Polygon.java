/*
 * Tests whether points lie inside a polygon stored as integer vertex arrays. The vertices are
 * built from PointF lists or a stroke's points, with each coordinate truncated toward zero, and
 * containment follows the even-odd rule on those vertices.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.List;

public class Polygon implements IPolygon {
    static Polygon getInstance(IStrokeCell s) {
        return Polygon.getInstance(s.getPointList());
    }

    public static Polygon getInstance(List<PointF> pointList) {
        final int ps = pointList.size();
        final int[] px = new int[ps];
        final int[] py = new int[ps];
        int cnt = 0;
        for (PointF pt : pointList) {
            px[cnt] = (int) pt.x;
            py[cnt] = (int) pt.y;
            cnt++;
        }
        return new Polygon(px, py, ps);
    }

    private int polySides;
    private int[] polyX;
    private int[] polyY;

    public Polygon(int[] px, int[] py, int ps) {
        this.polyX = px;
        this.polyY = py;
        this.polySides = ps;
    }

    @Override
    public boolean contains(float x, float y) {
        return contains((int) x, (int) y);
    }

    // even-odd rule: count the edges crossed by a ray going left from (x, y)
    @Override
    public boolean contains(int x, int y) {
        boolean oddTransitions = false;
        // j trails i by one vertex and starts at the last one, so the closing edge from the last
        // vertex to the first is also tested.
        for (int i = 0, j = polySides - 1; i < polySides; j = i++) {
            // The edge counts only when one end lies strictly below y and the other at or above
            // it; this skips horizontal edges, so the division below never has a zero divisor.
            if ((polyY[i] < y && polyY[j] >= y) || (polyY[j] < y && polyY[i] >= y)) {
                // Example: for the square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only
                // the left edge crosses left of x, at 0, so the result is true.
                if (polyX[i] + (float) (y - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i]) < x) {
                    oddTransitions = !oddTransitions;
                }
            }
        }
        return oddTransitions;
    }

    @Override
    public boolean contains(List<PointF> pointList) {
        // Returns true for an empty list; each point is truncated to int before it is tested.
        for (PointF pt : pointList) {
            if (!this.contains((int) pt.x, (int) pt.y)) {
                return false;
            }
        }
        return true;
    }
}
