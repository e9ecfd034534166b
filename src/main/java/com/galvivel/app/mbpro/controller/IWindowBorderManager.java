/*
 * Exposes the rectangle that bounds a window's content inside its border.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.RectF;

public interface IWindowBorderManager {
	RectF getContentRectF();
}
