/*
 * Marks every group in a uuid list as removed: each one is loaded, given a new update time,
 * flagged removed and saved back, one group at a time.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

public class MakeRemovedTrueBecaseOfUngroupTask implements Callable<Boolean> {

	private final IDataSource mDs;
	private final List<String> mGroupUuidList;

	public MakeRemovedTrueBecaseOfUngroupTask(IDataSource ds,
			List<String> groupUuidList) {
		mDs = ds;
		mGroupUuidList = groupUuidList;
	}

	@Override
	public Boolean call() throws Exception {
		for (String it : mGroupUuidList) {
			// Each uuid must load to a group, because the result is used directly; groups handled
			// before a failure stay saved.
			final Group data = Group.load(mDs.getMainData(), it);
			data.updateUpdateTime();
			data.setRemoved(true);
			data.save(mDs.getMainData());
		}
		return true;
	}

}
