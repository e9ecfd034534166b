/*
 * Returns the uuids of the strokes belonging to a node through Stroke.getUuidList; DataSaveHelper
 * writes them right after the node and before its groups.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

class StrokeUuidListInNode implements Callable<List<String>> {
	private final MainData mainData;
	private final Node node;

	StrokeUuidListInNode(MainData mainData, Node node) {
		this.mainData = mainData;
		this.node = node;
	}

	@Override
	public final List<String> call() {
		return Stroke.getUuidList(mainData, node);
	}
}
