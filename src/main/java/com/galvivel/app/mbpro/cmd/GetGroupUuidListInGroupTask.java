/*
 * Callable wrapper that returns Group.getGroupUuidListInGroup for the stored data and group, so
 * that lookup can be submitted as a task.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

class GetGroupUuidListInGroupTask implements Callable<List<String>>{
	private final XMainData mainData;
	private final Group group;
	GetGroupUuidListInGroupTask(final XMainData mainData,final Group group){
		this.mainData=mainData;
		this.group=group;
	}
	@Override
	public List<String> call() {
		return Group.getGroupUuidListInGroup(mainData,group);
	}
}
