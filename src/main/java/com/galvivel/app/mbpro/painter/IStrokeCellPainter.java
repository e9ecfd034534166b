/*
 * Draws a stroke cell at a given scale and exposes its Paint, adding to the inherited matrix
 * access.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.view.IStrokeCell;

public interface IStrokeCellPainter extends IXxxCellPainter {
	void onMyDraw(Canvas canvas, IStrokeCell strokeCell, float scale);
	Paint getPaint();
}
