/*
 * Draws the subclass's icon by giving it the button bounds and filling each of its paths with one
 * black anti-aliased paint. Drawing does not check the enabled or visible flags.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

public abstract class IconButton extends AbstractBaseButton {


	protected abstract AbstractIcon getIcon();
	
	private Paint _iconPaint;
	
	public final Paint getIconPaint() {
		if( _iconPaint == null ) {
			_iconPaint = new Paint();
			_iconPaint.setAntiAlias(true);
			_iconPaint.setStrokeWidth(1.0f);
			_iconPaint.setColor(Color.BLACK);
			_iconPaint.setStyle(Style.FILL);
		}
		return _iconPaint;
	}
	


	@Override
	public void onMyDraw(Canvas c) {
		final AbstractIcon myIcon = getIcon();
		// Bounds are assigned on every draw, before the paths are read.
		myIcon.setBounds(getBounds());
		for( final Path it: myIcon.getPathList() ) {
			c.drawPath(it, getIconPaint());
		}
	}


}
