/*
 * A view that draws a radio-style icon in gray from RadioIcon paths when its own enabled flag is
 * set: only the outline when unchecked, and the outline plus a filled path when checked. Its
 * enabled and checked flags are separate from View's own state and cause no redraw by themselves.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.icon.RadioIcon;

public class EditButtonView extends View {

	private final RadioIcon icon = new RadioIcon();

	/**
	 * These flags are separate from View's own enabled state and only stored; the caller must
	 * invalidate to see a change.
	 */
	private boolean myEnabled;
	private boolean myChecked;

	public EditButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isMyEnabled() {
		return myEnabled;
	}

	public void setMyEnabled(boolean myEnabled) {
		this.myEnabled = myEnabled;
	}

	public boolean isMyChecked() {
		return myChecked;
	}

	public void setMyChecked(boolean myChecked) {
		this.myChecked = myChecked;
	}

	private Paint _paintAsFill;
	private Paint _paintAsStroke;

	private Paint getPaintAsFill() {
		if (_paintAsFill == null) {
			_paintAsFill = MPaintResForMap.createDefaultStrokePaint();
			_paintAsFill.setStyle(Paint.Style.FILL);
			_paintAsFill.setColor(Color.GRAY);
		}
		return _paintAsFill;
	}

	private Paint getPaintAsStroke() {
		if (_paintAsStroke == null) {
			_paintAsStroke = MPaintResForMap.createDefaultStrokePaint();
			_paintAsStroke.setStyle(Paint.Style.STROKE);
			_paintAsStroke.setColor(Color.GRAY);
		}
		return _paintAsStroke;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws nothing when disabled or when either size is zero, such as before layout.
		if (myEnabled) {
			float w = getWidth();
			float h = getHeight();
			if (w > 0F && h > 0F) {
				// Padding is 20% of the width on every side: a 100 by 60 view gives icon bounds
				// from (20,20) to (80,40).
				float padding = 0.2f * w;
				icon.setBounds(new RectF(padding, padding, w - padding, h
						- padding));
				// Path 0 is always stroked as the outline; path 1 is filled only when checked, so
				// the icon must supply at least two paths.
				if (myChecked) {
					canvas.drawPath(icon.getPathList().get(0),
							getPaintAsStroke());
					canvas.drawPath(icon.getPathList().get(1), getPaintAsFill());
				} else {
					canvas.drawPath(icon.getPathList().get(0),
							getPaintAsStroke());
				}
			}
		}
	}
}
