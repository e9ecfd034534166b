/*
 * Draws a pin icon inside the button, coloured by the pin flag. The icon is built once on first
 * draw and given new bounds on every draw; setPin only stores the flag, which shows on the next
 * draw.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.view.icon.PinIcon2;

import java.util.List;

public class PinButton extends BaseMyButton {

	private final RectF mRectF;
	private final Paint mPaint;

	private boolean pin;

	final public boolean isPin() {
		return pin;
	}

	final public void setPin(boolean pin) {
		this.pin = pin;
	}

	public PinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(getShapeDrawable());

		this.mRectF = new RectF();
		this.mPaint = getPaintAsFill();
	}

	private PinIcon2 pinIcon;

	private PinIcon2 getIcon() {
		if (pinIcon == null) {
			pinIcon = new PinIcon2();
		}
		return pinIcon;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		// Nothing is drawn until the view has a size. Padding is 20% of the width on all four
		// sides, so a 100 by 80 view draws into 20, 20 to 80, 60.
		if (w > 0 && h > 0) {
			final float padding = w * 0.20f;
			final PinIcon2 pinIcon = getIcon();

			this.mRectF.set(padding, padding, w - padding, h - padding);
			pinIcon.setBounds(this.mRectF);

			final List<Path> pathList = pinIcon.getPathList();
			if (isPin()) {
				mPaint.setColor(ENABLED_COLOR);
			} else {
				mPaint.setColor(DISABLED_COLOR);
			}
			canvas.drawPath(pathList.get(0), getPaintAsFill());
		}
	}

}
