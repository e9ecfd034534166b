/*
 * Builds the cell list for the groups stored under a group's uuid, run as a Callable. Each group
 * delivered to the callback is wrapped in a GroupCell and appended in delivery order. When no
 * groups are delivered, the returned list is empty.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.view.GroupCell;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class LoadGroupCellListInGroupTask implements Callable<List<IGroupCell>> {

	private final XMainData mMainData;
	private final Group mGroup;

	LoadGroupCellListInGroupTask(final XMainData mainData, final Group group) {
		this.mMainData = mainData;
		this.mGroup = group;
	}

	@Override
	public final List<IGroupCell> call() throws Exception {
		final List<IGroupCell> list = new ArrayList<IGroupCell>();

		Group.loadGroupListInGroup(mMainData, mGroup.getUuid(),
				new IGroupCallbacker() {

					@Override
					public final void call(Group g) {
						list.add(new GroupCell(g));
					}
				});
		return list;
	}
}
