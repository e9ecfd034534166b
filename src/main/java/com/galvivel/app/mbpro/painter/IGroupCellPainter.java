/*
 * Draws a group cell on a canvas and can drop its cached matrix state.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.view.IGroupCell;

public interface IGroupCellPainter {
	void clearMatrixCache();
	void onMyDraw(Canvas canvas, IGroupCell groupCell);
}
