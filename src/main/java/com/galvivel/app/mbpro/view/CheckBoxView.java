/*
 * A view that fills a light gray square, inset by 10% of its width, which turns black when
 * selected.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxView extends View {
	private boolean _selected;

	public CheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isSelected() {
		return _selected;
	}

	@Override
	public void setSelected(boolean b) {
		// Only stores the flag; the view is not redrawn until something invalidates it.
		_selected = b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.LTGRAY);
		if (isSelected()) {
			p.setColor(Color.BLACK);
		}
		int w = getWidth();
		int h = getHeight();

		// Padding comes from the width alone and is used on all four sides: w=50, h=40 gives
		// padding 5 and a rectangle from (5,5) to (45,35).
		float padding = 0.1f * w;

		RectF rect = new RectF(0F + padding, 0F + padding, w - padding, h
				- padding);
		canvas.drawRect(rect, p);
	}
}
