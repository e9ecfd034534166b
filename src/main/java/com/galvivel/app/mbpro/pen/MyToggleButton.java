/*
 * A radio button drawn as a colored square: a filled rectangle in its pen color inside a fixed
 * padding, with a thin gray outline when unchecked and a thicker black outline drawn outward when
 * checked. The fill paint is cached and dropped whenever the pen color changes, so callers must
 * invalidate to see a new color.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RadioButton;

import com.galvivel.app.mbpro.awt.XPadding;

public class MyToggleButton extends RadioButton {

	private Paint myPaint;
	private Integer color;
	private Paint borderPaint;
	private Paint selectedBorderPaint;

	private static XPadding padding = new XPadding(6);

	public MyToggleButton(Context ctx) {
		super(ctx);
	}

	public void setPenColor(Integer color) {
		this.color = color;
		myPaint = null;
	}

	public Integer getPenColor() {
		// An unset color reads as black and is stored, so later reads agree.
		if (this.color == null) {
			this.color = Color.BLACK;
		}
		return this.color;
	}

	private Paint getMyPaint() {
		if (this.myPaint == null) {
			this.myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.myPaint.setColor(getPenColor());
			this.myPaint.setColor(getPenColor());
			this.myPaint.setStrokeCap(Paint.Cap.ROUND);
			this.myPaint.setStyle(Paint.Style.FILL);
		}
		return this.myPaint;
	}

	private Paint getBorderPaint() {
		if (this.borderPaint == null) {
			this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.borderPaint.setStrokeWidth(1);
			this.borderPaint.setColor(Color.GRAY);
			this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
			this.borderPaint.setStyle(Paint.Style.STROKE);
		}

		return this.borderPaint;
	}

	private Paint getSelectedBorderPaint() {
		if (this.selectedBorderPaint == null) {
			this.selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.selectedBorderPaint.setColor(Color.BLACK);
			this.selectedBorderPaint.setStrokeWidth(2);
			this.selectedBorderPaint.setStrokeCap(Paint.Cap.ROUND);
			this.selectedBorderPaint.setStyle(Paint.Style.STROKE);
		}

		return this.selectedBorderPaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle runs from the left and top padding to width minus both horizontal paddings
		// and height minus both vertical ones; with width 60 and paddings of 6 the fill spans x
		// from 6 to 48. super.onDraw is not called, so the default radio button drawing never
		// appears.
		final float w = getWidth() - (padding.left + padding.right);
		final float h = getHeight() - (padding.top + padding.bottom);
		canvas.drawRect(createRectF(padding.left, padding.top, w, h),
				getMyPaint());
		if (isChecked()) {
			// The checked outline sits 4 pixels outside the fill on every side.
			final float space = 4;
			canvas.drawRect(createRectF(padding.left - space, padding.top
					- space, w + space, h + space), getSelectedBorderPaint());
		} else {
			canvas.drawRect(createRectF(padding.left, padding.top, w, h),
					getBorderPaint());
		}
	}

	private static RectF createRectF(float left, float top, float right,
			float bottom) {
		return new RectF(left, top, right, bottom);
	}

}
