/*
 * Duplicates every stroke of a source group into a new group, as a Callable. call() takes each
 * stroke stored under the source group's uuid and copies it. It points the copy at the new group's
 * Xxx uuid and parent uuid, flags it as in-group and saves it to the view's main data.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.concurrent.Callable;

class CopyStrokesTask implements Callable<Boolean> {

	private final IBaseBoardViewForCmd mMainView;

	private final Group newGroup;

	private final SrcGroupObj srcGroupObj;

	CopyStrokesTask(IBaseBoardViewForCmd mainView, SrcGroupObj srcGroupObj,
			Group newGroup) {
		this.mMainView = mainView;
		this.srcGroupObj = srcGroupObj;
		this.newGroup = newGroup;
	}

	@Override
	public final Boolean call() {

		final XMainData mainData = mMainView.getMainData();

		Stroke.loadStrokeListInGroup(mainData, srcGroupObj.getGroupId().getGroupUuid(),
				new IStrokeCallbacker() {
					@Override
					public void call(Stroke st) {

						Stroke newStroke = Stroke.createCopy(st);

						newStroke.setXxxUuid(newGroup.getXxxUuid());
						newStroke.setParentGroupUuid(newGroup.getUuid());
						newStroke.setInGroup(true);

						newStroke.save(mainData);
					}
				});
		// The result carries no count and is true whenever the loop completes.
		return true;
	}
}
