/*
 * Returns the uuids of the groups directly inside a group, by delegating to
 * Group.getGroupUuidListInGroup; DataSaveHelper calls it on its own thread to recurse into
 * subgroups.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

class GroupUuidListInGroupCallable implements Callable<List<String>> {
	private final MainData mainData;
	private final Group group;

	GroupUuidListInGroupCallable(MainData mainData, Group group) {
		this.mainData = mainData;
		this.group = group;
	}

	@Override
	public final List<String> call() {
		return Group.getGroupUuidListInGroup(mainData, group);
	}
}
