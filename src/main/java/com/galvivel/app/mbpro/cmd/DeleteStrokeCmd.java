/*
 * Undoable command that deletes a set of stroke cells. The stroke uuids are copied out of the
 * cells when the command is constructed. exec and undo pass that same list to
 * DeleteStrokeCmdHelper, which marks the strokes removed or recovered, and each call finishes the
 * command.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;

public class DeleteStrokeCmd extends BaseCmd{


	private List<String> mStrokeUuidList=new ArrayList<String>();
	private DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;
	
	public DeleteStrokeCmd(final IBaseBoardViewForCmd mainView
			,final IBaseEditorViewControllerForCmd editorViewController
			,final List<IStrokeCell> strokeCellList){
		super(mainView);
				
		for(IStrokeCell s : strokeCellList){
			mStrokeUuidList.add(s.getStroke().getUuid());
		}
		mDeleteStrokeCmdHelper=new DeleteStrokeCmdHelper(
				getMainView()
				,editorViewController);

	}

	@Override
	public final void exec() {
		mDeleteStrokeCmdHelper.removeStrokes(mStrokeUuidList);
		setFinished(true);
	}

	@Override
	public final void undo() {
		mDeleteStrokeCmdHelper.recoverStrokes(mStrokeUuidList);
		setFinished(true);

	}

}
