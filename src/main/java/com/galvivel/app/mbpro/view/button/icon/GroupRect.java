package com.galvivel.app.mbpro.view.button.icon;

import com.galvivel.app.mbpro.db.model.IGroupForCell;

/**
 * A group's centre and size, kept when the group is handed to the paste icon.
 */
class GroupRect {

	private final float x;
	private final float y;
	private final float width;
	private final float height;

	GroupRect(IGroupForCell group) {
		this.x = group.getX();
		this.y = group.getY();
		this.width = group.getWidth();
		this.height = group.getHeight();
	}

	final float getX() {
		return x;
	}

	final float getY() {
		return y;
	}

	final float getWidth() {
		return width;
	}

	final float getHeight() {
		return height;
	}
}
