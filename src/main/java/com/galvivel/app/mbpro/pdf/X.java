/*
 * Builds comma-separated coordinate text from one, two or three x,y pairs in argument order, so
 * fx(1, 2, 3, 4) gives "1.0,2.0,3.0,4.0" through Java's float-to-string.
 */
package com.galvivel.app.mbpro.pdf;

class X {

    static String fx(final float x, final float y) {
        return x + "," + y;
    }

    static String fx( final float ax, final float ay,
                      final float bx, final float by) {
        return   fx(ax, ay)
                +","
                +fx(bx, by);
    }
    static String fx( final float ax, final float ay,
                      final float bx, final float by,
                      final float cx, final float cy) {
        return   fx(ax, ay)
                +","
                +fx(bx, by)
                +","
                +fx(cx, cy);
    }

}
