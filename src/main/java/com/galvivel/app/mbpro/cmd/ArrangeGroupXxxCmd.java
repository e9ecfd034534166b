/*
 * Shared base for the top and bottom arrange commands. It stores the group's uuid, old priority
 * and target priority at construction. Exec and undo look the group up again by uuid in the live
 * map, set the matching priority and save, waiting for the save to complete.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Map;

abstract class ArrangeGroupXxxCmd extends AbstractCmd {

	private final IBaseBoardViewForCmd mainView;
	private final IBaseEditorViewControllerForCmd editorViewController;
	private final String groupUuid;
	private final int oldPriority;
	private final int newPriority;


	ArrangeGroupXxxCmd(
			final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell,
			final int newPriority) throws CmdNotSupportException {

		// Temporary group cells are refused. The caller must handle CmdNotSupportException.
		if(groupCell.isTemporary()) {
			throw new CmdNotSupportException();
		}
		
		// The group behind the cell must be a Group, or the cast throws.
		final Group group = (Group) groupCell.getGroup();
				
		this.mainView = mainView;
		this.editorViewController = editorViewController;
		this.groupUuid = group.getUuid();
		this.oldPriority = group.getPriority();
		this.newPriority = newPriority;
	}


	/**
	 * Waits for the save to finish before returning. Any failure while saving or waiting is
	 * ignored.
	 */
	private void save(final Group g) {
		g.updateUpdateTime();
		try{
		final SaveGroupTask t =
				new SaveGroupTask(mainView.getDataSource(), g);
		mainView.getDbService().submit(t).get();
		}catch(final Exception ignored){
		}
	}

	/**
	 * Matches on the group's own uuid and not the map key. Returns null when the group has left
	 * the map, and exec and undo then only mark the command finished.
	 */
	protected Group findGroup() {

		for(final Map.Entry<String,IGroupCell> ent : mainView.getBaseEditorViewControllerForCmd()
				.getGroupCellMap().entrySet()) {
			final IGroupCell it = ent.getValue();
			if(it.getGroup().getUuid().equals(groupUuid)) {
				return (Group)it.getGroup();
			}
		}
		return null;
	}
	
	@Override
	public final void exec() {

		final Group g = findGroup();
		if(g != null) {
			g.setPriority(newPriority);
			save(g);
		}
		setFinished(true);
	}

	@Override
	public final void undo() {

		final Group g = findGroup();
		if(g != null) {
			g.setPriority(oldPriority);
			save(g);
		}

		setFinished(true);
	}

}
