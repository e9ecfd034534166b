/*
 * Icon button that outlines its bounds with a 2.6-wide stroke when enabled and selected, drawn
 * after the icon so the outline sits on top.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public abstract class BorderButton extends IconButton {

	private final Paint mBorderPaint = new Paint();
	
	
	public BorderButton() {
		super();
		mBorderPaint.setStrokeWidth(2.6f);
		mBorderPaint.setColor(Color.BLACK);
		mBorderPaint.setStyle(Style.STROKE);
	}

	public final void setBorderColor(int color) {
		mBorderPaint.setColor(color);
	}

	@Override
	public void onMyDraw(Canvas c) {
		super.onMyDraw(c);

		if (isEnabled()) {
			if (isSelected()) {
				c.drawRect(getBounds(), mBorderPaint);
			}
		}
	}

}
