/*
 * Adds to a window border's content rectangle a close-button hit area, a content clip path, border
 * drawing, a colour reset and a link to the pen toolbar controller.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.toolbar.PenToolbarController;

public interface IEditorWindowBorderManager extends IWindowBorderManager {
	boolean containsCloseButtonRectF(float x, float y);
	RectF getCloseButtonRectF();
	Path getContentPathForClip();
	void setPenToolbarController(PenToolbarController penToolbarController);
	void resetColor();
	/**
	 * Fills the given Path instead of returning a new one.
	 */
	void buildClipPath(Path path);
	void onDrawWindowBorder(Canvas canvas);
}
