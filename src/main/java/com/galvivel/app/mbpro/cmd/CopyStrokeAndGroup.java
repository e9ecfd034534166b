/*
 * Duplicates the strokes and groups attached to one node onto another node. copy first clones each
 * stroke the loader passes to its callback, then clones each group, and for every group recur
 * walks the nested strokes and subgroups depth-first. Every clone gets a fresh update time and the
 * destination node's uuid through setXxxUuid. Nested clones also get the uuid of their copied
 * parent group. Each clone is saved through ModelSaveUtils.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;

class CopyStrokeAndGroup {
	private final IDataSource ds;
	private final ModelSaveUtils msu;

	CopyStrokeAndGroup(final IDataSource ds, final ModelSaveUtils msu) {
		this.ds = ds;
		this.msu = msu;
	}

	void copy(final Node src, final Node dst) {
		XMainData mainData = ds.getMainData();

		// Captured as a final local so both anonymous callbacks can use it.
		final String dstXxxUuid = dst.getUuid();

		Stroke.loadStrokeList(mainData, src, new IStrokeCallbacker() {

			@Override
			public void call(Stroke srcStroke) {
				Stroke dstStroke = srcStroke.createCopy();
				dstStroke.updateUpdateTime();
				dstStroke.setXxxUuid(dstXxxUuid);
				msu.save(dstStroke);
			}
		});

		// recur
		Group.loadGroupList(mainData, src, new IGroupCallbacker() {

			@Override
			public void call(Group srcGroup) {
				Group dstGroup = srcGroup.createCopy();
				dstGroup.updateUpdateTime();
				dstGroup.setXxxUuid(dstXxxUuid);

				msu.save(dstGroup);

				// The group copy is saved before recursing, so its uuid can serve as the parent
				// group uuid for the nested copies.
				recur(srcGroup, dstGroup);
			}
		});
	}

	private void recur(final Group srcGroup, final Group dstGroup) {

		XMainData mainData = ds.getMainData();

		// The xxx uuid is read back from dstGroup, so nested copies inherit whatever copy()
		// assigned to the top-level group copy.
		String dstXxxUuid = dstGroup.getXxxUuid();
		String dstParentGroupUuid = dstGroup.getUuid();

		// この下にあるstrokeをコピー
		for (String strokeUuid : Stroke.getStrokeUuidListInGroup(mainData, srcGroup)) {
			Stroke srcStroke = Stroke.load(mainData, strokeUuid);

			Stroke dstStroke = srcStroke.createCopy();
			dstStroke.updateUpdateTime();
			dstStroke.setXxxUuid(dstXxxUuid);
			dstStroke.setParentGroupUuid(dstParentGroupUuid);

			msu.save(dstStroke);
		}

		// この下にあるgroupをコピー
		for (String groupUuid : Group.getGroupUuidListInGroup(mainData, srcGroup)) {
			Group srcGroup2 = Group.load(mainData, groupUuid);
			Group dstGroup2 = srcGroup2.createCopy();

			dstGroup2.updateUpdateTime();
			dstGroup2.setXxxUuid(dstXxxUuid);
			dstGroup2.setParentGroupUuid(dstParentGroupUuid);

			msu.save(dstGroup2);

			recur(srcGroup2, dstGroup2);
		}
	}

}
