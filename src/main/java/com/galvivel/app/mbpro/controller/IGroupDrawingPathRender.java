/*
 * Draws a group cell's paths onto a canvas. It also exposes a smooth-mode flag for path generation
 * and the list of cells whose paths are being built.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

interface IGroupDrawingPathRender {
	List<IGroupCell> getCheckList();
	void setSmoothMode(boolean smoothMode);
	boolean isSmoothMode();
	void call(Canvas canvas, IGroupCell groupCell,
			IStrokeCellPainter strokeCellPainter, float scale);
}
