/*
 * Drawing key for a stroke that groups strokes by color, width and, when present, the owning cell
 * group. Strokes with no group share keys across groups and get the largest int priority.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;

class MyDrawingKey extends DrawingKey {
	private final IGroupForCell mGroupToBelong;

	MyDrawingKey(Stroke s, IGroupForCell groupToBelong) {
		super(s);
		mGroupToBelong = groupToBelong;
	}

	@Override
	protected final String createKey() {
		// Color and width are inherited from the base key built from the stroke.
		return toKey(getColor(), getWidth(), mGroupToBelong);
	}

	private static String toKey(int color, float width, IGroupForCell group) {
		// Color -16777216 and width 2.0 with no group give "-16777216-2.0"; a group adds "-" and
		// its uuid.
		StringBuilder sb = new StringBuilder();
		sb.append(color);
		sb.append("-");
		sb.append(width);
		if (group != null) {
			sb.append("-");
			sb.append(group.getUuid());
		}
		return sb.toString();
	}

	@Override
	public final int getPriority() {
		if (mGroupToBelong == null) {
			return Integer.MAX_VALUE;
		} else {
			return mGroupToBelong.getPriority();
		}
	}

}
