/*
 * Draws a node cell on a canvas and keeps an IRoThemeConfig that callers can replace and read
 * back.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.INodeCell;

interface INodeCellCorePainterForMap {
    void setThemeConfig2(IRoThemeConfig themeConfig2);
    IRoThemeConfig getThemeConfig2();
    void onMyDraw(Canvas canvas, INodeCell nodeCell);
}
