/*
 * Holds a button's center position, its size, which starts at 100 by 100, and enabled and visible
 * flags that both start false. The bounds are computed around the center on first request and
 * cached, and every geometry setter clears the cache.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.RectF;

public abstract class ToolButton implements IBaseButton {

	private float _x;
	private float _y;
	private float _width = 100;
	private float _height = 100;
	private boolean _enabled;
	private boolean _visible;


	@Override
	public final boolean isEnabled() {
		return _enabled;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		this._enabled = enabled;
	}

	@Override
	public final boolean isVisible() {
		return _visible;
	}

	@Override
	public final void setVisible(boolean visible) {
		this._visible = visible;
	}

	@Override
	public final float getX() {
		return _x;
	}

	@Override
	public void setX(float x) {
		_x = x;
		_bounds = null;
	}
	
	@Override
	public final float getY() {
		return _y;
	}

	@Override
	public void setY(float y) {
		_y = y;
		_bounds = null;
	}
	
	@Override
	public final float getWidth() {
		return _width;
	}

	@Override
	public void setWidth(float width) {
		_width = width;
		_bounds = null;
	}

	@Override
	public final float getHeight() {
		return _height;
	}

	@Override
	public void setHeight(float height) {
		_height = height;
		_bounds = null;
	}

	private RectF _bounds;
	
	@Override
	public final RectF getBounds() {
		// The rectangle is centered on x and y, e.g. x 50 with width 100 gives left 0 and right
		// 100; the cached object is returned until a setter clears it.
		if( _bounds == null) {
			final float left = _x-_width/2;
			final float top = _y-_height/2;
			final float right = left + _width;
			final float bottom = top + _height;
			_bounds = new RectF(left, top, right, bottom);
		}
		return _bounds;
	}



}
