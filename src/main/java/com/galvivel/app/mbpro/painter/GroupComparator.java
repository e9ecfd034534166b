/*
 * Orders groups by ascending priority, reducing the priority difference to -1, 0 or 1. Equality is
 * identity, so two comparator instances are never equal.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.Comparator;

class GroupComparator implements Comparator<IGroupForCell> {

	@Override
	public final int compare(IGroupForCell group1, IGroupForCell group2) {
		final int result = group1.getPriority() - group2.getPriority();
		if(result < 0) {
			return -1;
		}
		if(result == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public final boolean equals(Object object) {
		return this==object;
	}

}
