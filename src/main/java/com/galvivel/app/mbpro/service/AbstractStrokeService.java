/*
 * Draws the temporary stroke supplied by a subclass, with its width multiplied by the canvas
 * matrix scale.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

abstract class AbstractStrokeService {
	private final ICanvasMatrix mCanvasMatrix;
	private final StrokePathGenenerator mStrokePathGen;

	protected final ICanvasMatrix getCanvasMatrix() {
		return mCanvasMatrix;
	}

	AbstractStrokeService(ICanvasMatrix cm) {
		mCanvasMatrix = cm;
		mStrokePathGen = new StrokePathGenenerator(true, cm);
	}

	protected abstract TmpStrokeCell getStrokeCell();

	protected abstract Paint getPaint();

	protected abstract Node getNode();

	/**
	 * Draws nothing if the stroke cell, node or canvas matrix is null.
	 */
	public final void onMyDraw(Path reusePath, Canvas c) {
		final TmpStrokeCell strokeCell = getStrokeCell();
		if (strokeCell == null) {
			return;
		}
		final Node node = getNode();
		if (node == null) {
			return;
		}
		final ICanvasMatrix cm = getCanvasMatrix();
		if (cm == null) {
			return;
		}
		final float scale = cm.getScale();
		final Paint p = getPaint();
		// For example, a stroke width of 3 at scale 2 is drawn 6 pixels wide.
		p.setStrokeWidth(strokeCell.getWidth() * scale);
		p.setColor(strokeCell.getColor());
		c.drawPath(mStrokePathGen.createPath(reusePath, strokeCell), p);
	}

}
