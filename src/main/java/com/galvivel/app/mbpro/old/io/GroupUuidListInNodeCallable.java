/*
 * Returns the uuids of the groups belonging to a node through Group.getUuidList; DataSaveHelper
 * invokes call directly, on the current thread, while writing a node's contents.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Node;

import java.util.List;
import java.util.concurrent.Callable;

class GroupUuidListInNodeCallable implements Callable<List<String>> {
	private final MainData mainData;
	private final Node node;

	GroupUuidListInNodeCallable(MainData mainData, Node node) {
		this.mainData = mainData;
		this.node = node;
	}

	@Override
	public final List<String> call() {
		return Group.getUuidList(mainData, node);
	}
}
