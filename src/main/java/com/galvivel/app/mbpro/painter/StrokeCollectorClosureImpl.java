/*
 * Implements the stroke and group lookups against the data source's main data. The node-level
 * methods are scoped to the node given at construction, while the group-level methods take their
 * group on each call.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;

public class StrokeCollectorClosureImpl implements StrokeCollectorClosure {

	private final XMainData mainData;
	private final Node node;
	
	
	/**
	 * The group argument is not kept and the node is set to null; the group-level lookups still
	 * work because they receive their group per call.
	 */
	public StrokeCollectorClosureImpl(
			IDataSource ds
			, IGroupForCell group
			) {
		this.mainData = ds.getMainData();
		this.node = null;
	}
	
	public StrokeCollectorClosureImpl(
			IDataSource ds
			, Node node
			) {
		this.mainData = ds.getMainData();
		this.node = node;
	}
	
	
	@Override
	public final void loadStrokeListInGroup(
			IGroupForCell gfc, IStrokeCallbacker callbacker) {
		// Group-level lookups key only on the group's uuid, so any IGroupForCell with the same
		// uuid yields the same strokes.
		Stroke.loadStrokeListInGroup(mainData, gfc.getUuid(), callbacker);
	}


	@Override
	public final void loadGroupListInGroup(
			IGroupForCell gfc, IGroupCallbacker callbacker) {
		Group.loadGroupListInGroup(mainData, gfc.getUuid(), callbacker);
	}


	@Override
	public final void loadStrokeListInNode(
			IStrokeCallbacker callbacker) {
		// Uses the node chosen at construction, which is null when the group constructor was used.
		Stroke.loadStrokeList(mainData, node, callbacker);
	}


	@Override
	public final void loadGroupListInNode(
			final IGroupForCellCallbacker callbacker) {
		// Group.loadGroupList reports through IGroupCallbacker, so this adapter passes each loaded
		// Group on to the cell-level callbacker the caller supplied.
		IGroupCallbacker myCallbacker = new IGroupCallbacker() {
			@Override
			public void call(Group group) {
				callbacker.call(group);
			}
		};
		Group.loadGroupList(mainData, node, myCallbacker);
	}


}
