/*
 * Holds the group id chosen for copy and paste and decides whether it can be pasted. A temporary
 * id always passes. A stored id is checked by submitting a LoadGroupTask to the view's database
 * service and blocking on the result. The held id is cleared once its group is missing or marked
 * removed.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.cmd.IGroupId;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.BaseBoardView;

class GroupCopyPasteManager implements IGroupCopyPasteManager {

	private final BaseBoardView mMainView;

	private IGroupId groupId;

	GroupCopyPasteManager(BaseBoardView m) {
		mMainView = m;
	}

	@Override
	public IGroupId getGroupId() {
		return groupId;
	}
	@Override
	public void setGroupId(IGroupId groupId) {
		this.groupId = groupId;
	}
	@Override
	public final boolean isEnabled() {
		boolean isActuallyEnabled = (groupId != null);
		if (!isActuallyEnabled) {
			return false;
		}
		// Temporary ids skip the database lookup entirely.
		if (groupId.isTemporary()) {
			return isActuallyEnabled;
		}
		try {
			// a stored group is only pasteable while it still exists and is not removed
			Group g = mMainView.getDbService().submit(new LoadGroupTask(
					mMainView.getDataSource(), groupId.getGroupUuid())).get();
			isActuallyEnabled = (g != null && g.isRemoved() == false);
			if (!isActuallyEnabled) {
				groupId = null;
			}
		} catch (Exception e) {
			// A failed lookup reports false but keeps the held id, so a later call retries.
			isActuallyEnabled = false;
		}
		return isActuallyEnabled;
	}
}
