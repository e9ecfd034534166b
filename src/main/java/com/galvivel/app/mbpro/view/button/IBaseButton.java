/*
 * Contract for a drawable button placed by x and y with a width and height, plus enabled and
 * visible flags and a draw callback; ToolButton implements it with x and y as the center.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface IBaseButton {
	
	RectF getBounds();
	
	boolean isEnabled();

	boolean isVisible();

	void setX(float x);

	float getX();

	void setY(float y);

	float getY();

	void setWidth(float width);

	float getWidth();

	void setHeight(float height);

	float getHeight();

	void onMyDraw(Canvas c);
	
	void setEnabled(boolean enabled);

	void setVisible(boolean visible);
	

}
