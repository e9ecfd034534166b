/*
 * Base for buttons that draw their own look: the background is a shape drawable that paints
 * nothing, and lazily built fill and stroke paints in a shared color are offered to subclasses. A
 * pressed state is ignored while the parent view is pressed.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.galvivel.app.mbpro.utils.MPaintResForMap;

class BaseMyButton extends Button {

	/**
	 * Enabled is gray-blue at alpha 204 of 255, about 80% opaque; disabled is dark gray at alpha
	 * 31, about 12% opaque.
	 */
	protected final int ENABLED_COLOR = Color.argb(204, 95, 111, 131);
	protected final int DISABLED_COLOR = Color.argb(31, 63, 63, 63);

	public BaseMyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(getShapeDrawable());
	}

	private Paint _paintAsFill;
	private Paint _paintAsStroke;

	protected final Paint getPaintAsFill() {
		if (_paintAsFill == null) {
			// Starts from the default stroke paint's other settings, then is switched to fill
			// style.
			_paintAsFill = MPaintResForMap.createDefaultStrokePaint();
			_paintAsFill.setStyle(Paint.Style.FILL);
			_paintAsFill.setColor(ENABLED_COLOR);
		}
		return _paintAsFill;
	}

	protected final Paint getPaintAsStroke() {
		if (_paintAsStroke == null) {
			_paintAsStroke = MPaintResForMap.createDefaultStrokePaint();
			_paintAsStroke.setStyle(Paint.Style.STROKE);
			_paintAsStroke.setColor(ENABLED_COLOR);
		}
		return _paintAsStroke;
	}

	private ShapeDrawable shapeDrawable;

	protected final ShapeDrawable getShapeDrawable() {
		if (shapeDrawable == null) {
			// The rectangle shape paints nothing, so the button keeps a background drawable that
			// shows no color of its own.
			shapeDrawable = new ShapeDrawable(new RectShape() {
				@Override
				public void draw(Canvas canvas, Paint paint) {
					// draws nothing
				}
			});
		}
		return shapeDrawable;
	}

	/**
	 * If this button is a child of a pressed view, the 'pressed' state is
	 * not set.
	 */
	@Override
	public void setPressed(boolean pressed) {
		// Skipped only when pressed is true and the parent is a pressed View; releasing (false)
		// always passes through to the superclass.
		if (!(pressed && (getParent() instanceof View)
				&& ((View) getParent()).isPressed())) {
			super.setPressed(pressed);
		}
	}

}
