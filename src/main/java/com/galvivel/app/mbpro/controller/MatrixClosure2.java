/*
 * Builds a 3x3 row-major scale-and-translate matrix that places a node cell on the device. The
 * cell's position plus the object translation is scaled, then offset by the device center. For
 * example, scale 2, center x 100, translation dx 5 and cell x 10 give dx = 100 + 15 × 2 = 130.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.INodeCell;

class MatrixClosure2 implements IMatrixClosure2 {

	private final ICanvasMatrix mCm;

	MatrixClosure2(ICanvasMatrix cm) {
		this.mCm = cm;
	}

	@Override
	public final float[] getValues(INodeCell nodeCell) {

		final float scale = mCm.getScale();
		final ObjectTranslation ot = mCm.getObjectTranslation();

		final PointF centerPt = mCm.getDeviceCenterPoint();

		float dx = centerPt.x + (ot.getDx() + nodeCell.getX()) * scale;
		float dy = centerPt.y + (ot.getDy() + nodeCell.getY()) * scale;

		float[] values = new float[] { //
		scale, 0, dx, //
				0, scale, dy, //
				0, 0, 1, //
		};

		return values;
	}

}
