/*
 * Base painter contract: get the current Matrix, or clear its cache.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;

interface IXxxCellPainter {
	Matrix getMatrix();
	void clearMatrixCache();
}
