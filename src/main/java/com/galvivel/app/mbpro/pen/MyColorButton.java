package com.galvivel.app.mbpro.pen;

import android.graphics.RectF;

/**
 * One cell of the color grid. x and y are the top-left corner.
 */
class MyColorButton {

	private int color;
	private float x;
	private float y;
	private float width;
	private float height;
	private boolean selected;

	int getColor() {
		return color;
	}

	void setColor(int color) {
		this.color = color;
	}

	void setX(float x) {
		this.x = x;
	}

	void setY(float y) {
		this.y = y;
	}

	float getWidth() {
		return width;
	}

	void setWidth(float width) {
		this.width = width;
	}

	float getHeight() {
		return height;
	}

	void setHeight(float height) {
		this.height = height;
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	RectF getRectF() {
		return new RectF(x, y, x + width, y + height);
	}

	/**
	 * The cell inset by 1, half the 2px selection stroke, so the cells drawn after it do not
	 * cover the frame.
	 */
	RectF getBorderRectF() {
		return new RectF(x + 1, y + 1, x + width - 1, y + height - 1);
	}
}
