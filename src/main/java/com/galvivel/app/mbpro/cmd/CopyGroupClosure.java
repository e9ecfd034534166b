/*
 * Copies one group and returns a CopyGroupClosureResult for the copy, or null when it fails. A
 * temporary group is copied by copying its strokes and wrapping the new stroke UUIDs in a fresh
 * temporary GroupId with no Group object. A stored group becomes a new saved Group. Its child
 * groups are copied by recursive calls with increasing priority, and its strokes are then copied
 * into it. Its location is then reset, and a top-level copy is shifted by the offset that takes
 * its x and y to zero. Every database step blocks on its future.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.UuidClosure;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

class CopyGroupClosure {
	private final IBaseBoardViewForCmd mMainView;
	private final SrcGroupObj srcGroupObj;

	private final IBaseEditorViewControllerForCmd editorViewController;

	CopyGroupClosure(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			SrcGroupObj srcGroupObj) {

		this.mMainView = mainView;
		this.editorViewController = editorViewController;
		this.srcGroupObj = srcGroupObj;
	}

	final CopyGroupClosureResult call() {
		return srcGroupObj.getGroupId().isTemporary() ? processAsTemporaryGroup()
				: processAsNormalGroup();
	}

	/**
	 * Any failure while copying the strokes leaves result null, which is what the caller receives.
	 */
	private CopyGroupClosureResult processAsTemporaryGroup() {
		CopyGroupClosureResult result = null;

		Future<List<Stroke>> future;
		try {
			future = mMainView.getDbService().submit(
					new CopyStrokesTaskB(editorViewController, mMainView,
							srcGroupObj));
			List<Stroke> newStrokeList = future.get();
			String uuid = UUID.randomUUID().toString();
			List<String> newStrokeUuidList = new ArrayList<String>();
			for (Stroke stroke : newStrokeList) {
				newStrokeUuidList.add(stroke.getUuid());
			}
			IGroupId groupId = new GroupId(uuid, newStrokeUuidList, true);
			result = new CopyGroupClosureResult(groupId, null, newStrokeList);
		} catch (Exception e) {
		}

		return result;
	}

	private CopyGroupClosureResult processAsNormalGroup() {
		Group g = Group.getInstance(editorViewController.getXxxUuid(),
				new ArrayList<>(), new ArrayList<>());
		g.setPriority(srcGroupObj.getPriority());
		g.setInGroup(srcGroupObj.isInGroup());

		g.setParentGroupUuid(srcGroupObj.getDestParentGroupUuid());

		// -- 1. save command
		Future<Boolean> future0 = mMainView.getDbService().submit(
				new SaveGroupTask(mMainView.getDataSource(), g));
		// Stays false if the save task throws, so a failed save stops the copy before anything
		// else is written.
		boolean r = false;
		try {
			r = future0.get();
		} catch (Exception e) {

		}

		if (!r) {
			return null;
		}

		// 2. copy groups in src
		// 3. copy strokes in src
		List<String> srcGroupUuidList = new ArrayList<String>();
		String srcGroupUuid = srcGroupObj.getGroupId().getGroupUuid();
		Group.eachGroupUuidListInGroupOrderByPriority(mMainView.getMainData(),
				srcGroupUuid, new UuidClosure() {

					public void call(String groupUuid) {
						srcGroupUuidList.add(groupUuid);
					}
				});

		// Children arrive ordered by priority and are renumbered 0, 1, 2 in that order, so their
		// relative order is kept.
		int priority = 0;
		for (String it : srcGroupUuidList) {
			SrcGroupObj o = new SrcGroupObj();

			o.setGroupId(new GroupId(it));
			o.setInGroup(true);
			o.setDestParentGroupUuid(g.getUuid());
			o.setPriority(priority++);
			// Each child result is discarded; the child is linked to the new group through its
			// destination parent UUID.
			new CopyGroupClosure(mMainView, editorViewController, o).call();
		}
		// Stays null if the stroke copy fails; it is replaced by an empty list below, so the
		// result never carries null strokes.
		List<Stroke> newStrokeList = null;

		Future<List<Stroke>> future1 = mMainView.getDbService().submit(
				new CopyStrokesTaskA(mMainView, srcGroupObj, g));
		try {
			newStrokeList = future1.get();
		} catch (Exception e) {
		}

		// resetLocation runs before getX and getY are read, so the offset below uses whatever
		// location it leaves.
		g.resetLocation(mMainView.getMainData());
		// only when g is not in group, relocate the new group after paste
		// if in group, this translation is never needed
		if (!srcGroupObj.isInGroup()) {

			float dx = 0.0F - g.getX();
			float dy = 0.0F - g.getY();

			Future<Boolean> future = mMainView.getDbService().submit(
					new GroupLocationUpdateTask(mMainView, g, dx, dy));
			try {
				future.get();
			} catch (Exception e) {
			}

		} else {

			// Nested copies skip the move and are saved with their reset location.
			g.save(mMainView.getMainData());

		}

		IGroupId groupId = new GroupId(g.getUuid());
		if (newStrokeList == null) {
			newStrokeList = new ArrayList<Stroke>();
		}
		CopyGroupClosureResult result = new CopyGroupClosureResult(groupId, g,
				newStrokeList);

		return result;
	}

}
