/*
 * Gives cell painters a lazily built, cached Android Matrix derived from the ICanvasMatrix's
 * scale, device center point and object translation. clearMatrixCache must be called whenever
 * those inputs change, or getMatrix keeps returning the old matrix.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.MatrixUtils;

abstract class AbstractXxxCellPainter implements IXxxCellPainter {
	
	public final Matrix getMatrix() {
		
		if (_matrix == null) {
			
			_matrix = new Matrix();
			
			final PointF cPt = mCanvasMatrix.getDeviceCenterPoint();

			final float scale = mCanvasMatrix.getScale();
			
			// These are row-major 3x3 arrays as Matrix.setValues expects: mA scales, mB shifts by
			// the device center and mC shifts by the object translation, and they are combined as
			// mB times (mA times mC).
			final float[] mA = new float[] { scale, 0, 0, 0, scale, 0, 0, 0, 1 };

			final float[] mB = new float[] { 1, 0, cPt.x, 0, 1, cPt.y, 0, 0, 1 };

			final ObjectTranslation ot = mCanvasMatrix.getObjectTranslation();
			
			final float[] mC = new float[] { 1, 0, ot.dx, 0, 1, ot.dy, 0, 0, 1 };
			
			_matrix.setValues(MatrixUtils.times(mB, MatrixUtils.times(mA, mC)));
		}
		return _matrix;

	}

	private final ICanvasMatrix mCanvasMatrix;
	
	protected final ICanvasMatrix getCanvasMatrix() {
		return mCanvasMatrix;
	}
	AbstractXxxCellPainter(ICanvasMatrix mat) {
		mCanvasMatrix = mat;
	}
	

	public final void clearMatrixCache() {
		_matrix = null;
	}
	
	private Matrix _matrix;

}
