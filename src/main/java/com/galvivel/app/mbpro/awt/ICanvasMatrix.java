package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Device coordinates are view pixels. Virtual coordinates are canvas coordinates centered on the
 * device center.
 */
public interface ICanvasMatrix {

    /**
     * Get the coordinates of the center of the drawing device.
     */
    public PointF getDeviceCenterPoint();

    /**
     * Offset that only the matrix values apply.
     */
    public ObjectTranslation getObjectTranslation();

    public float getScale();

    /**
     * set canvas scale.
     */
    public void setScale(float sc);

    /**
     * convert virtual rectF to device rectF.
     */
    public RectF virtualToDevice(RectF rect);

    /**
     * convert virtual x to device x.
     */
    public float virtualToDeviceX(float x);

    /**
     * convert virtual y to device y.
     */
    public float virtualToDeviceY(float y);

    /**
     * convert virtual point to device point.
     */
    public PointF virtualToDevice(PointF pt);

    /**
     * convert device x to virtual x.
     */
    public float deviceToVirtualX(float x);

    /**
     * convert device y to virtual y.
     */
    public float deviceToVirtualY(float y);

    /**
     * convert device point to virtual point.
     */
    public PointF deviceToVirtual(PointF pt);

    /**
     * get values of the 3x3 matrix from device to virtual
     */
    public float[] createMatrixValuesFromDeviceToVirtual();

    /**
     * Inverse of createMatrixValuesFromDeviceToVirtual.
     */
    public float[] createMatrixValuesFromVirtualToDevice();

}
