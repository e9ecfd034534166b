/*
 * Builds stroke paints for map drawing that start from the default stroke paint with butt caps and
 * the cell border color. Stroke widths and dash lengths are multiplied by the canvas matrix scale,
 * so lines keep their proportions at any zoom.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.MPaintResForMap;

class MatrixUtilsForMap {

	static Paint createCenterNodeResizeHandlePaint(ICanvasMatrix cm) {
		Paint paint = MPaintResForMap.createDefaultStrokePaint();
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setColor(MPaintResForMap.CELL_BORDER_COLOR);
		float scale = cm.getScale();
		// The width constant is in unscaled units, so the matrix scale turns it into device
		// pixels.
		paint.setStrokeWidth(MRes.CENTER_NODE_RESIZE_HANDLE_STROKE_WIDTH * scale);
		return paint;
	}

	// 表示用のインスタンスを作成
	static Paint createNodeCellBorderPaint(ICanvasMatrix cm) {
		Paint paint = MPaintResForMap.createDefaultStrokePaint();
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setColor(MPaintResForMap.CELL_BORDER_COLOR);
		float scale = cm.getScale();
		float[] array = new float[2];
		// Dashes and gaps are each 24 unscaled units; at scale 0.5 that gives 12 px on and 12 px
		// off.
		array[0] = 24.0F * scale;
		array[1] = 24.0F * scale;
		PathEffect pe = new DashPathEffect(array, 0);
		paint.setPathEffect(pe);
		paint.setStrokeWidth(MRes.CELL_BORDER_STROKE_WIDTH * scale);
		return paint;
	}
}
