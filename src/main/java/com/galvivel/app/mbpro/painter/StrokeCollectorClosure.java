/*
 * Abstracts where strokes and groups come from. Each method finds the strokes or child groups
 * either inside a given group or directly in the closure's node. Each result is passed to the
 * callback as it is found, rather than returned as a list.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;

public interface StrokeCollectorClosure {
	public void loadStrokeListInGroup(
			IGroupForCell gfc
			, IStrokeCallbacker callback);
	
	public void loadGroupListInGroup(
			IGroupForCell gfc
			, IGroupCallbacker callback);
	
	public void loadStrokeListInNode(
			IStrokeCallbacker callback);
	
	public void loadGroupListInNode(
			IGroupForCellCallbacker callback);
	
}
