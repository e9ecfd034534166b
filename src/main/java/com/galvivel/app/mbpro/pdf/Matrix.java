/*
 * Maps map coordinates to canvas pixels: the translation is subtracted, then the result is
 * multiplied by the scale. For example, with dx = 10 and scale 2, fixX(15) = 10.
 */
package com.galvivel.app.mbpro.pdf;

class Matrix {
    private final Translation translation;
    private final float mScale;
    final float getScale() {
        return mScale;
    }
    Matrix(Translation t, float scale){
        translation = t;
        mScale = scale;
    }
    final float fixX(float x) {
        return (x-translation.dx)*mScale;
    }
    final float fixY(float y) {
        return (y-translation.dy)*mScale;
    }
}
