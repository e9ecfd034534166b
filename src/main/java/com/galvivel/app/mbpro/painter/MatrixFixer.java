/*
 * Builds a scale-and-translate Matrix that places a node cell from a canvas matrix's scale, device
 * center and object translation, all taken at construction. Each call overwrites and returns the
 * same shared Matrix, so callers must use it before the next call.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.INodeCell;

class MatrixFixer {
	private final float scale;
	private final PointF cPt;
	private final ObjectTranslation ot;
	private final Matrix reuseMatrix;

	MatrixFixer(ICanvasMatrix cm, Matrix reuseMatrix) {
		this.scale = cm.getScale();
		this.cPt = cm.getDeviceCenterPoint();
		this.ot = cm.getObjectTranslation();
		this.reuseMatrix = reuseMatrix;
	}
	
	public final Matrix call(INodeCell nodeCell) {
		// Example: scale 2, center x 500, dx 10 and node x 20 give 500 + (10 + 20) * 2 = 560.
		final float translateX = cPt.x + (ot.getDx() + nodeCell.getX()) * scale;
		final float translateY = cPt.y + (ot.getDy() + nodeCell.getY()) * scale;
        reuseMatrix.setValues(new float[] {
        		scale, 0f, translateX,
        		0f, scale, translateY,
        		0f, 0f, 1f
        });
        return reuseMatrix;
	}

}
