/*
 * Fills a reused Matrix that scales the map by the canvas scale and applies the object
 * translation. It also shifts the result so that the center of the node being edited lands on the
 * device center point.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.MatrixUtils;

class BranchPathGenForNodeEditorBackgroundMapUtils {
	static void buildMatrix(Matrix reuseMatrix, ICanvasMatrix cm, 
			RectF currentEditingNodeCellBounds, RectF nodeCellBounds) {
		
		float currentEditingNodeCellX = (currentEditingNodeCellBounds.left + currentEditingNodeCellBounds.right) / 2;
		float currentEditingNodeCellY = (currentEditingNodeCellBounds.bottom + currentEditingNodeCellBounds.top) / 2;
		
		float scale = cm.getScale();
		final float[] mA = new float[] { scale, 0, 0, 0, scale, 0, 0, 0, 1 };
		
		final PointF cPt = cm.getDeviceCenterPoint();
		
		/*
		 * 現在編集中のノードセルの中心をデバイスの中心に合わせる。
		 */
		float diffX = -currentEditingNodeCellX * scale;
		// Example: scale 2, an editing-node center x of 100 and a device center x of 540 give
		// diffX -200, so mB's x translation is 340.
		float diffY = -currentEditingNodeCellY * scale;
		final float[] mB = new float[] { 1, 0, cPt.x + diffX, 0, 1, cPt.y + diffY, 0, 0, 1 };

		final ObjectTranslation ot = cm.getObjectTranslation();
		
		final float[] mC = new float[] { 1, 0, ot.dx, 0, 1, ot.dy, 0, 0, 1 };
		
		reuseMatrix.setValues(MatrixUtils.times(mB, MatrixUtils.times(mA, mC)));
	}
}
