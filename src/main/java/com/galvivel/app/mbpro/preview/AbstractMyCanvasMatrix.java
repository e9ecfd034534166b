/*
 * Supplies ICanvasMatrix's two matrix-value factory methods by passing this instance to
 * CanvasMatrixUtils, so subclasses implement only the scale and coordinate conversions.
 */
package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.awt.CanvasMatrixUtils;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;

abstract class AbstractMyCanvasMatrix implements ICanvasMatrix {

	@Override
	public float[] createMatrixValuesFromDeviceToVirtual() {
		return CanvasMatrixUtils.createMatrixValuesFromDeviceToVirtual(this);
	}

	@Override
	public float[] createMatrixValuesFromVirtualToDevice() {
		return CanvasMatrixUtils.createMatrixValuesFromVirtualToDevice(this);
	}

}
