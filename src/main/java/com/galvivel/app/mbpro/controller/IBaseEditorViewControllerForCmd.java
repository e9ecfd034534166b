/*
 * Callbacks that commands use to keep an editor's in-memory stroke and group cell maps in step
 * with model changes. These cover removal, recovery, creation, recolouring, moving and pasting,
 * given by uuid or by model object.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.List;
import java.util.Map;

public interface IBaseEditorViewControllerForCmd {
	Map<String, IStrokeCell> getStrokeCellMap();
	Map<String, IGroupCell> getGroupCellMap();
	
	void strokeRemoved(List<String> uuidList);
	void strokeRemoved(Stroke stroke);
	void strokeRecovered(List<String> uuidList);
	
	void groupColorChanged(IGroupForCell group);
	/**
	 * The new style of move passes the offset as deltaX and deltaY; the old style passes only the
	 * group.
	 */
	void groupMovedAsNewStyle(IGroupForCell group, float deltaX, float deltaY);
	void groupMovedAsOldStyle(IGroupForCell group);
	/**
	 * Besides the removed uuid, this receives the stroke and group uuid lists saved with the
	 * removal.
	 */
	void groupRemoved(String xxxUuid, List<String> savedStrokeUuidList,
			List<String> savedGroupUuidList);
	void groupRecovered(String uuid);
	
	IGroupCell findGroupCell(String uuid);
	void newStrokeCreated(Stroke stroke);
	void newGroupCreated(Group group);
	
	IGroupCell getTmpGroupCell();
	
	void pastedGroupCreated(Group group);
	
	ICanvasMatrix getCanvasMatrix();
	
	/**
	 * These three pair with exec, undo and redo of a paste into the temporary group cell: exec
	 * takes strokes, undo and redo take uuids.
	 */
	void pastedTmpGroupCellWhenExec(List<Stroke> strokeList);
	void pastedTmpGroupCellWhenUndo(List<String> xxxUuidList);
	void pastedTmpGroupCellWhenRedo(List<String> xxxUuidList);
	void tmpGroupMoved(List<String> xxxUuidList);
	void tmpGroupColorChanged(List<String> mXxxUuidList);
	String getXxxUuid();
}
