/*
 * Pairs a group's uuid with its priority, read once at construction, so child groups can be sorted
 * ascending.
 */
package com.galvivel.app.mbpro.db.model;

class GroupUuidAndPriority implements Comparable<GroupUuidAndPriority> {

	private final String uuid;

	public final String getUuid() {
		return uuid;
	}

	private final int priority;

	final int getPriority() {
		return priority;
	}

	GroupUuidAndPriority(final Group g) {
		this.uuid = g.getUuid();
		this.priority = g.getPriority();
	}

	@Override
	public final int compareTo(final GroupUuidAndPriority obj) {
		// The difference is reduced to -1, 0 or 1; priorities 3 and 7 give d=-4, so -1.
		int d = this.priority - obj.getPriority();
		return d > 0 ? 1 : ( d == 0 ? 0 : -1);
	} // compareTo
}
