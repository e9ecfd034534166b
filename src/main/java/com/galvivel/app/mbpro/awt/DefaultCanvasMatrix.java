/*
 * Holds the state that maps virtual drawing coordinates to device coordinates: a scale, the device
 * center and an object translation. The view reports its size through sizeChanged, which moves the
 * center, and every conversion then reads the current scale and center. The per-coordinate
 * conversions use only scale and center, while the matrix methods also apply the object
 * translation through CanvasMatrixUtils.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class DefaultCanvasMatrix implements ICanvasMatrix, ViewSizeChangeListener {

    private final PointF mDeviceCenterPt; // canvas map device's center
    private float _scale;
    /**
     * Mutable and handed out as is by getObjectTranslation; only the matrix methods read it.
     */
    private final ObjectTranslation mObjectTranslation;

    public DefaultCanvasMatrix() {
        mDeviceCenterPt = new PointF();
        mObjectTranslation = new ObjectTranslation();
        setScale(1f);
    }

    /**
     * The center is the view's midpoint, so 1080x1920 gives (540,960); a zero width or height
     * keeps the previous center, which starts at (0,0).
     */
    @Override
    public final void sizeChanged(View v) {
        final int w = v.getWidth();
        final int h = v.getHeight();
        if (w > 0 && h > 0) {
            mDeviceCenterPt.set(w / 2f, h / 2f);
        }
    }

    @Override
    public final PointF getDeviceCenterPoint() {
        return mDeviceCenterPt;
    }

    @Override
    public final ObjectTranslation getObjectTranslation() {
        return mObjectTranslation;
    }

    @Override
    public final float getScale() {
        return _scale;
    }

    @Override
    public final void setScale(float sc) {
        _scale = sc;
    }

    @Override
    public final RectF virtualToDevice(RectF rect) {
        return new RectF(virtualToDeviceX(rect.left), virtualToDeviceY(rect.top),
                virtualToDeviceX(rect.right), virtualToDeviceY(rect.bottom));
    }

    @Override
    public final float virtualToDeviceX(float x) {
        // Scale first, then offset by the center: scale 2, center x 540 and virtual x 10 give 560.
        return _scale * x + mDeviceCenterPt.x;
    }

    @Override
    public final float virtualToDeviceY(float y) {
        return _scale * y + mDeviceCenterPt.y;
    }

    @Override
    public final PointF virtualToDevice(PointF pt) {
        return new PointF(pt.x * _scale + mDeviceCenterPt.x,
                pt.y * _scale + mDeviceCenterPt.y);
    }

    @Override
    public final float deviceToVirtualX(float x) {
        // Inverse of virtualToDeviceX; a scale of 0 yields Infinity or NaN rather than an
        // exception.
        return (x - mDeviceCenterPt.x) / _scale;
    }

    @Override
    public final float deviceToVirtualY(float y) {
        return (y - mDeviceCenterPt.y) / _scale;
    }

    @Override
    public final PointF deviceToVirtual(PointF pt) {
        return new PointF((pt.x - mDeviceCenterPt.x) / _scale,
                (pt.y - mDeviceCenterPt.y) / _scale);
    }

    @Override
    public float[] createMatrixValuesFromDeviceToVirtual() {
        return CanvasMatrixUtils.createMatrixValuesFromDeviceToVirtual(this);
    }

    @Override
    public float[] createMatrixValuesFromVirtualToDevice() {
        return CanvasMatrixUtils.createMatrixValuesFromVirtualToDevice(this);
    }
}
