/*
 * Holds a fixed, ordered array of the 22 page item keys, built once when the class is loaded. Code
 * that walks KEY_LIST sees the keys in this order: folder and canvas state first, then label,
 * theme, pen and colour keys, and removed last.
 */
package com.galvivel.app.mbpro.db.model;

public class PageItemKeyRes {

	public static final PageItemKey[] KEY_LIST;
	static {
		KEY_LIST = new PageItemKey[] {
				PageItemKey.folderId,
				PageItemKey.canvasDx,
				PageItemKey.canvasDy,
				PageItemKey.canvasScale,
				PageItemKey.contents,
				PageItemKey.useLabelColor,
				PageItemKey.labelColor,
				PageItemKey.pin,
				PageItemKey.themeName,
				PageItemKey.penColor0,
				PageItemKey.penColor1,
				PageItemKey.penColor2,
				PageItemKey.pen0StrokeWidth,
				PageItemKey.pen1StrokeWidth,
				PageItemKey.pen2StrokeWidth,
				PageItemKey.pen0ColorList,
				PageItemKey.pen1ColorList,
				PageItemKey.pen2ColorList,
				PageItemKey.backgroundColor,
				PageItemKey.branchColorList,
				PageItemKey.borderColorList,
				PageItemKey.removed,
		};
	}
}
