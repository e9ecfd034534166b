/*
 * Maps virtual page coordinates to device pixels with a uniform scale and a fixed device origin:
 * device = virtual * scale + center, and the reverse divides by the scale. The center is fixed in
 * the constructor from the view size and a device-space offset, while the scale stays mutable, so
 * results taken before and after setScale differ. The matrix values come from the parent class.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;

public class MyCanvasMatrix extends AbstractMyCanvasMatrix {
	private final ObjectTranslation mObjectTranslation;

	public MyCanvasMatrix(int baseViewWidth, int baseViewHeight,
			float deviceTx, float deviceTy) {
		// The virtual origin lands at the view center minus the offset; width 800 and deviceTx 100
		// give x 300.
		mDeviceCenterPt = new PointF( //
				(float) baseViewWidth / 2.0f - deviceTx, // x
				((float) baseViewHeight / 2.0f) - deviceTy);// y
		mObjectTranslation = new ObjectTranslation();
	}

	private final PointF mDeviceCenterPt;

	@Override
	public final PointF getDeviceCenterPoint() {
		return mDeviceCenterPt;
	}

	@Override
	public final ObjectTranslation getObjectTranslation() {
		return mObjectTranslation;
	}

	/**
	 * Defaults to 1, so the mapping is a pure translation until setScale runs; a zero scale makes
	 * the device-to-virtual methods yield infinite or NaN values.
	 */
	private float _scale = 1.0f;

	@Override
	public void setScale(float s) {
		this._scale = s;
	}

	@Override
	public float getScale() {
		return _scale;
	}

	// ------------------------------------------------------------------
	// 仮想座標からデバイス座標へ
	// ------------------------------------------------------------------

	@Override
	public final RectF virtualToDevice(RectF vrect) {
		return new RectF(//
				virtualToDeviceX(vrect.left),//
				virtualToDeviceY(vrect.top),//
				virtualToDeviceX(vrect.right),//
				virtualToDeviceY(vrect.bottom)//
		);
	}

	@Override
	public final float virtualToDeviceX(float virtualX) {
		float scale = getScale();
		float x = virtualX * scale + mDeviceCenterPt.x;
		return x;
	}

	@Override
	public final float virtualToDeviceY(float virtualY) {
		float scale = getScale();
		float y = virtualY * scale + mDeviceCenterPt.y;
		return y;
	}

	@Override
	public final PointF virtualToDevice(PointF virtualPoint) {
		float scale = getScale();
		float x = virtualPoint.x * scale + mDeviceCenterPt.x;
		float y = virtualPoint.y * scale + mDeviceCenterPt.y;
		return new PointF(x, y);
	}

	// ------------------------------------------------------------------
	// デバイス座標から仮想座標へ
	// ------------------------------------------------------------------

	@Override
	public final float deviceToVirtualX(float deviceX) {
		float scale = getScale();
		// Inverse of virtualToDeviceX: with scale 2 and center x 300, device x 500 gives 500/2 -
		// 300/2 = 100.
		float x = deviceX / scale - mDeviceCenterPt.x / scale;
		return x;
	}

	@Override
	public final float deviceToVirtualY(float deviceY) {
		float scale = getScale();
		float y = deviceY / scale - mDeviceCenterPt.y / scale;
		return y;
	}

	@Override
	public final PointF deviceToVirtual(PointF devicePoint) {
		float scale = getScale();
		float x = devicePoint.x / scale - mDeviceCenterPt.x / scale;
		float y = devicePoint.y / scale - mDeviceCenterPt.y / scale;
		return new PointF(x, y);
	}

}
