/*
 * Wraps Stroke.getStrokeUuidListInGroup in a Callable, so the lookup of stroke uuids for one group
 * can be submitted to an executor and its list read back through a Future.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

class GetStrokeUuidListInGroupTask implements Callable<List<String>> {

	private final XMainData mainData;
	private final Group group;

	GetStrokeUuidListInGroupTask(XMainData mainData, Group group) {
		this.mainData = mainData;
		this.group = group;
	}

	@Override
	public List<String> call() {
		return Stroke.getStrokeUuidListInGroup(mainData, group);
	}

}
