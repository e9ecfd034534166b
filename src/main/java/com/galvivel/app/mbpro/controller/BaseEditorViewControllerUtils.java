/*
 * Computes the device-space rectangle of a group cell. The group's virtual (x, y) is mapped to
 * device coordinates and becomes the rectangle's center, and its width and height are multiplied
 * by the canvas scale.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.IGroupCell;

class BaseEditorViewControllerUtils {

	static void virtualToDevice(ICanvasMatrix cm, IGroupCell groupCell,
			RectF rectV2d) {
		final IGroupForCell g = groupCell.getGroup();
		PointF ptAsVirtual = new PointF(g.getX(), g.getY());

		float[] values = cm.createMatrixValuesFromVirtualToDevice();
		PointF ptAsDevice = MatrixUtils.transform(values, ptAsVirtual);

		final float scale = cm.getScale();

		float w = g.getWidth() * scale;
		float h = g.getHeight() * scale;
		// For example, with device center (100, 60), width 20 and scale 2: w is 40, so left is 80
		// and right is 120.
		float x = ptAsDevice.x - w / 2f;
		float y = ptAsDevice.y - h / 2f;
		rectV2d.set(x, y, x + w, y + h);
	}
}
