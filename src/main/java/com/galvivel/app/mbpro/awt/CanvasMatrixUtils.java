/*
 * Builds nine-float, row-major 3x3 matrices that convert between device and virtual coordinates
 * from a canvas's scale, device center and object translation. Each is a product of three
 * elementary matrices, and the two results undo each other.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

import com.galvivel.app.mbpro.utils.MatrixUtils;

public class CanvasMatrixUtils {
    /**
     * Composes mC·(mA·mB), so a column vector has the center subtracted, is divided by the scale,
     * then has the translation subtracted: with center (100,50), scale 2 and translation (10,0),
     * device (300,50) becomes (90,0).
     */
    public static float[] createMatrixValuesFromDeviceToVirtual(ICanvasMatrix cm){
        final PointF cPt = cm.getDeviceCenterPoint();
        final float scale = cm.getScale();
        final ObjectTranslation ot = cm.getObjectTranslation();
        final float[] mA =
                {1f / scale, 0, 0,
                        0, 1f / scale, 0,
                        0, 0, 1f};
        final float[] mB =
                {1, 0, -cPt.x,
                        0, 1, -cPt.y,
                        0, 0, 1};
        final float[] mC=
                {1, 0, -ot.dx,
                        0, 1, -ot.dy,
                        0, 0, 1};
        return MatrixUtils.times(
                mC,
                MatrixUtils.times(
                        mA,
                        mB));
    }

    /**
     * Composes mB·(mA·mC), the reverse steps: add the translation, multiply by the scale, add the
     * center, so (90,0) maps back to (300,50).
     */
    public static float[] createMatrixValuesFromVirtualToDevice(ICanvasMatrix cm){
        final PointF cPt = cm.getDeviceCenterPoint();
        final float scale = cm.getScale();
        final ObjectTranslation ot = cm.getObjectTranslation();
        final float[] mA =
                {scale, 0, 0,
                        0, scale, 0,
                        0, 0, 1f};
        final float[] mB =
                {1, 0, cPt.x,
                        0, 1, cPt.y,
                        0, 0, 1};
        final float[] mC=
                {1, 0, ot.dx,
                        0, 1, ot.dy,
                        0, 0, 1};
        return MatrixUtils.times(
                mB,
                MatrixUtils.times(
                        mA,
                        mC));
    }

}
