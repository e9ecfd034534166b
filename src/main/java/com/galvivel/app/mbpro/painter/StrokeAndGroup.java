/*
 * Package-private holder that pairs a stroke with its group; both references are fixed at
 * construction and either may be whatever the caller passed.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;

class StrokeAndGroup {

	private final Stroke mStroke;
	private final IGroupForCell mGroup;
	
	final Stroke getStroke() {
		return mStroke ;
	}
	
	final IGroupForCell getGroup() {
		return mGroup;
	}
	
	StrokeAndGroup(Stroke stroke, IGroupForCell group) {
		mStroke = stroke ;
		mGroup = group ;
	}
	
}
