/*
 * Draws a toolbar pen button for one of BUTTON_COUNT index slots. It holds a pen color and stroke
 * width and, when enabled, fills its pen icon's path in that color on top of what the parent class
 * draws.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.AbstractPenIcon;
import com.galvivel.app.mbpro.view.button.icon.PenRegularIcon;

class PenButton extends MyBorderButton {

	private int _penColor = Color.BLACK;

	/**
	 * Cached paint, rebuilt lazily from the current color; setPenColor discards it.
	 */
	private Paint _penPaint;
	/**
	 * Stays null until it is set or first read; a first read stores and returns the default of 6.
	 */
	private Float _penStrokeWidth;

	final int _buttonIndex;

	@Override
	public final void setWidth(float w) {
		super.setWidth(w);
		// Padding depends on the size, so it is recomputed after each width or height change.
		resetPadding();
	}

	@Override
	public final void setHeight(float h) {
		super.setHeight(h);
		resetPadding();
	}

	static final int BUTTON_COUNT = 3;

	static PenButton getInstance(int buttonIndex) {
		// Valid indexes are 0 to BUTTON_COUNT - 1; for example, index 3 returns null rather than a
		// button.
		if (buttonIndex >= 0 && buttonIndex < BUTTON_COUNT) {
			return new PenButton(buttonIndex);
		} else {
			return null;
		}
	}

	final int getButtonIndex() {
		return _buttonIndex;
	}

	private PenButton(int buttonIndex) {
		this._buttonIndex = buttonIndex;
	}

	final void setPenStrokeWidth(float psw) {
		this._penStrokeWidth = psw;
	}

	final Float getPenStrokeWidth() {
		if (this._penStrokeWidth == null) {
			this._penStrokeWidth = 6f;
		}
		return this._penStrokeWidth;
	}

	final int getPenColor() {
		return _penColor;
	}

	final void setPenColor(int penColor) {
		this._penColor = penColor;
		// Dropping the cached paint makes the next getPenPaint build one with the new color.
		this._penPaint = null;
	}

	private AbstractIcon _icon;

	final void setIcon(AbstractIcon icon) {
		this._icon = icon;
		resetPadding();
	}

	@Override
	public final AbstractIcon getIcon() {
		if (this._icon == null) {
			this._icon = new PenRegularIcon();
			// The default icon is created on first access, and padding is recomputed for it.
			resetPadding();
		}
		return this._icon;
	}

	private Paint getPenPaint() {
		if (this._penPaint == null) {
			this._penPaint = new Paint();
			this._penPaint.setAntiAlias(true);
			this._penPaint.setStrokeWidth(1f);
			this._penPaint.setColor(this._penColor);
			this._penPaint.setStyle(Paint.Style.FILL);
		}
		return this._penPaint;
	}

	@Override
	public final void onMyDraw(Canvas c) {
		super.onMyDraw(c);
		if (this.isEnabled()) {
			// The icon must be an AbstractPenIcon; an icon of another type passed to setIcon would
			// throw ClassCastException here while the button is enabled.
			AbstractPenIcon aPenIcon = (AbstractPenIcon) getIcon();
			Path penPath = aPenIcon.getPenPath();
			c.drawPath(penPath, getPenPaint());
		}
	}
}
