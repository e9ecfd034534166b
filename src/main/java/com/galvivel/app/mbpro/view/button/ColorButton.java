/*
 * Draws a swatch of its color inset inside its bounds and an outline when selected; nothing is
 * drawn while disabled. The fill paint and the inset rectangle are cached and reset when the color
 * or any geometry setter changes them.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

public class ColorButton extends AbstractBaseButton {

	private int _color = Color.BLACK;
	private Paint _branchPaint;
	private final Paint mBorderPaint = new Paint();
	/**
	 * One rectangle shared by every instance, so fixRect results must be copied at once, as
	 * getColorRect does.
	 */
	private static RectF REUSE_RECTF = new RectF();
	
	public ColorButton() {
		super();
		mBorderPaint.setStrokeWidth(2.6f);
		mBorderPaint.setColor(Color.BLACK);
		mBorderPaint.setStyle(Style.STROKE);
	}

	public final void setColor(int color) {
		_color = color;
		// Clearing the paint makes the next draw use the new color.
		_branchPaint = null;
	}

	public final int getColor() {
		return _color;
	}
	
	@Override
	public final void setX(float x) {
		super.setX(x);
		// Each geometry setter also drops the cached swatch rectangle, while the superclass setter
		// drops the bounds it is derived from.
		_colorRect = null;
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		_colorRect = null;
	}

	@Override
	public final void setWidth(float width) {
		super.setWidth(width);
		_colorRect = null;
	}
	
	@Override
	public final void setHeight(float height) {
		super.setHeight(height);
		_colorRect = null;
	}


	private Paint getBranchPaint() {
		if (_branchPaint == null) {
			_branchPaint = new Paint();
			_branchPaint.setColor(_color);
			_branchPaint.setStyle(Style.FILL);
		}
		return _branchPaint;
	}

	private static RectF fixRect(RectF rect) {
		// Negative padding shrinks the rectangle by 18% of its width on every side, e.g. left 0
		// and right 100 give 18 and 82, and the same amount is taken from top and bottom.
		float padding = (rect.right-rect.left) * 0.180f * -1f;
		return fixRect(rect, padding);
	}
	
	private static RectF fixRect(RectF rect, float padding) {
		REUSE_RECTF.set(rect.left-padding, rect.top-padding,
				rect.right+padding,
				rect.bottom+padding);
		return REUSE_RECTF;
	}
	
	private RectF _colorRect;
	
	private RectF getColorRect() {
		if( _colorRect == null ) {
			// Copied because fixRect returns the shared static rectangle.
			_colorRect = new RectF(fixRect(getBounds()));
		}
		return _colorRect;
	}
	
	public final void setBorderColor(int color) {
		mBorderPaint.setColor(color);
	}
	
	@Override
	public final void onMyDraw(Canvas c) {
		if (isEnabled()) {
			c.drawRect(getColorRect(), getBranchPaint());
			
			if( isSelected() ) {
				c.drawRect(getBounds(), mBorderPaint);
			}
		}
	}

}
