/*
 * A read-only snapshot of a node: uuid, bounds, update time and removed flag are fixed in the
 * constructor. Both inherited setters ignore their arguments.
 */
package com.galvivel.app.mbpro.db.model;

import android.graphics.RectF;

public class SimpleNode extends Data {

	@Override
	public int getDataType() {
		return DATA_TYPE_NODE;
	}

	private final long updateTime;

	private final boolean removed;

	@Override
	public final void setUpdateTime(long updateTime) {
	}

	public final RectF getBounds() {
		return _bounds;
	}

	private final RectF _bounds;

	@Override
	public final long getUpdateTime() {
		return updateTime;
	}

	@Override
	public final boolean isRemoved() {
		return removed;
	}

	@Override
	public final void setRemoved(boolean removed) {
	}

	private SimpleNode(String uuid, float cx, float cy, float width, float height,
			long updateTime, boolean removed) {

		setUuid(uuid);

		// The rectangle is centred on (cx, cy); for example, cx 100, cy 50, width 40 and height 20
		// give RectF(80, 40, 120, 60).
		float halfWidth  = width/2f, halfHeight = height/2f;
		this._bounds = new RectF(
							cx-halfWidth,
							cy-halfHeight,
							cx+halfWidth,
							cy+halfHeight);

		this.updateTime = updateTime;

		this.removed = removed;
	}

	public static final SimpleNode getInstance(String uuid, float cx, float cy, float width, float height,
			long updateTime, boolean removed) {

		return new SimpleNode(uuid, cx, cy, width, height, updateTime, removed);
	}

}
