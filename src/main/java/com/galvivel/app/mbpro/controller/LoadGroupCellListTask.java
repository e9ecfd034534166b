/*
 * Loads every group of a node and puts a new GroupCell for each into the controller's group cell
 * map, keyed by group uuid. It runs as a Callable on an executor.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.GroupCell;

import java.util.concurrent.Callable;

class LoadGroupCellListTask implements Callable<Boolean> {
	private final XMainData mMainData;
	private final NodeEditorViewController mVc;
	private final Node mNode;
	LoadGroupCellListTask(XMainData dataSource,
			NodeEditorViewController vc,
			Node node) {
		this.mMainData = dataSource;
		this.mNode = node;
		this.mVc = vc;
	}
	@Override
	public final Boolean call() throws Exception {
		Group.loadGroupList(mMainData, mNode, new IGroupCallbacker() {
			@Override
			public void call(Group group) {
				// A group whose uuid is already mapped gets a fresh cell in place of the old one.
				mVc.getGroupCellMap().put(group.getUuid(), new GroupCell(group));
			}
		});
		// Always returns true; failures reach the caller only as exceptions thrown from call.
		return true;
	}
}
