/*
 * Puts strokes and groups under one group uuid and reverses that grouping, saving each change
 * through the board view's db executor and waiting on every save before going on. exec builds and
 * saves a new Group record. redo reloads that record and clears its removed flag. undo marks the
 * group removed and clears the in-group flag of each member. All three read the uuid lists fixed
 * at construction, and newPriorityAsArrangeItToTop supplies the priority that places a new group
 * above every shown group.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.MakeRemovedTrueBecaseOfUngroupTask;
import com.galvivel.app.mbpro.task.SaveGroupListTask;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.task.SaveStrokeListTask;
import com.galvivel.app.mbpro.task.SaveStrokeTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

class GroupCmdHelper {

	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd editorViewController;

	private final String groupUuid;
	private final List<String> strokeUuidList;
	private final List<String> groupUuidList;

	GroupCmdHelper(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			String groupUuid, List<String> strokeUuidList,
			List<String> groupUuidList) {
		mMainView = mainView;
		this.editorViewController = editorViewController;
		this.groupUuid = groupUuid;
		this.strokeUuidList = strokeUuidList;
		// fix drops the new group's own uuid, so the group is never made a member of itself in
		// __exec or undo.
		this.groupUuidList = fix(groupUuidList, groupUuid);
	}

	/**
	 * 
	 * @param groupUuidList
	 * @param groupUuid
	 *            NOTE: groupUuid is the newly created group, so it is removed
	 *            from the list.
	 * @return
	 */
	private static List<String> fix(List<String> groupUuidList, String groupUuid) {
		// Builds a new list and leaves the caller's list unchanged; every occurrence is dropped.
		// Example: [g1, gNew, g2, gNew] with groupUuid gNew gives [g1, g2].
		List<String> list = new ArrayList<String>();
		for (String it : groupUuidList) {
			if (!it.equals(groupUuid)) {
				list.add(it);
			}
		}
		return list;
	}

	final void redo() {
		__exec(true);
	}

	final void exec() {
		__exec(false);
	}

	private Stroke loadStroke(String sUuid) {
		return Stroke.load(mMainView.getMainData(), sUuid);
	}

	private Group loadGroup(String gUuid) {
		return Group.load(mMainView.getMainData(), gUuid);
	}

	/**
	 * 
	 * @param asRedo
	 *            false --> first time; true --> redo
	 */
	private void __exec(boolean asRedo) {
		// When both member lists are empty, nothing is saved and no group record is written or
		// restored.
		if (strokeUuidList.size() + groupUuidList.size() > 0) {

			List<Stroke> strokeList = new ArrayList<Stroke>();
			for (String sUuid : strokeUuidList) {
				// A uuid whose stroke does not load is skipped and left out of the new group.
				Stroke stroke = loadStroke(sUuid);
				if (stroke == null) {
					continue;
				}
				strokeList.add(stroke);
				// Each loaded stroke is stamped, flagged as grouped and pointed at the new group
				// before the single batched save below.
				stroke.updateUpdateTime();
				stroke.setInGroup(true);
				stroke.setParentGroupUuid(groupUuid);
			}
			if (strokeList.size() > 0) {
				try {
					// get() blocks until the batch save finishes, so the members are stored before
					// the group record is written.
					mMainView
							.getDbService()
							.submit(
									new SaveStrokeListTask(mMainView
											.getDataSource(), strokeList))
							.get();
				} catch (Exception e) {
				}
			}

			List<Group> groupList = new ArrayList<Group>();
			for (String gUuid : groupUuidList) {
				Group group = loadGroup(gUuid);
				if (group == null) {
					continue;
				}
				groupList.add(group);
				group.updateUpdateTime();
				group.setInGroup(true);
				group.setParentGroupUuid(groupUuid);
			}
			if (groupList.size() > 0) {
				try {
					mMainView
							.getDbService()
							.submit(
									new SaveGroupListTask(mMainView
											.getDataSource(), groupList)).get();
				} catch (Exception e) {
				}
			}

			// The group record is written only when at least one member loaded; if none loaded,
			// exec and redo stop here.
			if (strokeList.size() + groupList.size() > 0) {

				if (!asRedo) {
					// On the first run a new Group is built from the loaded members. It is given
					// the preset uuid so that undo and redo find it by the same key, and it is
					// placed on top by priority.
					String xxxUuid = editorViewController.getXxxUuid();
					Group newGroup = Group.getInstance(xxxUuid, strokeList,
							groupList);
					newGroup.setUuid(groupUuid);
					newGroup.setPriority(newPriorityAsArrangeItToTop(mMainView));
					Future<Boolean> future = mMainView
							.getDbService()
							.submit(
									new SaveGroupTask(
											mMainView.getDataSource(), newGroup));
					try {
						// The controller hears of the new group only when the save task returns
						// true.
						if (future.get()) {
							editorViewController.newGroupCreated(newGroup);
						}
					} catch (Exception e) {
					}
				} else {
					// On redo the record already exists from exec and was marked removed by undo,
					// so it is reloaded and its removed and in-group flags are cleared instead of
					// a new record being built.
					Group restoreGroup = Group.load(mMainView.getMainData(),
							groupUuid);
					restoreGroup.updateUpdateTime();
					restoreGroup.setInGroup(false);
					restoreGroup.setRemoved(false);

					Future<Boolean> future = mMainView
							.getDbService()
							.submit(
									new SaveGroupTask(
											mMainView.getDataSource(),
											restoreGroup));
					try {
						if (future.get()) {
							editorViewController.newGroupCreated(restoreGroup);
						}
					} catch (Exception e) {
					}
				}

			}
		}
	}

	/**
	 * Reverses the grouping in order: the group record is marked removed, then each member stroke
	 * and group is reloaded, has its in-group flag cleared and is saved one at a time with a
	 * blocking wait, then the controller is told. The members' parent uuids are not reset here.
	 */
	void undo() {
		IDataSource ds = mMainView.getDataSource();
		{
			// The removal task takes a list, so the single group uuid is wrapped in one.
			List<String> tmpGroupUuidList = new ArrayList<String>();
			tmpGroupUuidList.add(groupUuid);
			try {
				mMainView
						.getDbService()
						.submit(
								new MakeRemovedTrueBecaseOfUngroupTask(ds,
										tmpGroupUuidList)).get();
			} catch (Exception e) {
			}
		}
		// . updateSet strokes
		{
			for (String strokeUuid : this.strokeUuidList) {
				Stroke stroke = this.loadStroke(strokeUuid);
				if (stroke == null) {
					continue;
				}
				stroke.updateUpdateTime();
				stroke.setInGroup(false);
				try {
					mMainView.getDbService()
							.submit(new SaveStrokeTask(ds, stroke)).get();
				} catch (Exception e) {
				}
			}
		}
		// . updateSet groups
		{
			// The loop variable shadows the field; this.groupUuid below still names the grouping
			// being undone.
			for (String groupUuid : this.groupUuidList) {
				Group group = this.loadGroup(groupUuid);
				if (group == null) {
					continue;
				}
				group.updateUpdateTime();
				group.setInGroup(false);
				try {
					mMainView.getDbService()
							.submit(new SaveGroupTask(ds, group)).get();
				} catch (Exception e) {
				}
			}
		}
		editorViewController.groupRemoved(this.groupUuid, this.strokeUuidList,
				this.groupUuidList);
	}

	// priority one above the highest existing group priority
	public static int newPriorityAsArrangeItToTop(IBaseBoardViewForCmd mainView) {
		// Scans every group cell in the controller's map. With no cells, max stays null and the
		// result is 0; otherwise it is the highest priority plus one, so priorities 2, 5 and 3
		// give 6.
		Integer max = null;
		// - group
		{
			for (Map.Entry<String, IGroupCell> ent : mainView
					.getBaseEditorViewControllerForCmd().getGroupCellMap()
					.entrySet()) {
				IGroupCell it = ent.getValue();

				if (max == null) {
					max = it.getGroup().getPriority();
				} else {
					max = Math.max(max, it.getGroup().getPriority());
				}
			}
		}
		return max == null ? 0 : (max + 1);
	}

}
