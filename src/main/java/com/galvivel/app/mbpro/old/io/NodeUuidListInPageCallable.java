/*
 * Returns the uuids of the nodes on a page through Node.getUuidList; DataSaveHelper calls it
 * directly to start its depth-first walk of the page.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;

import java.util.List;
import java.util.concurrent.Callable;

class NodeUuidListInPageCallable implements Callable<List<String>> {
	private final MainData mainData;
	private final Page page;

	NodeUuidListInPageCallable(MainData mainData, Page page) {
		this.mainData = mainData;
		this.page = page;
	}

	@Override
	public final List<String> call() {
		return Node.getUuidList(mainData, page);
	}
}
