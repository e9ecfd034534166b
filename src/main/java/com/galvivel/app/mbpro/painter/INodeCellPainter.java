/*
 * Draws one node cell onto the given canvas.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.view.INodeCell;

public interface INodeCellPainter {
    void onMyDraw(Canvas canvas, INodeCell nodeCell);
}
