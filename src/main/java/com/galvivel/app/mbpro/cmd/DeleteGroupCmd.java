/*
 * Undoable command that deletes a group cell's contents. For a temporary group id, exec removes
 * the strokes one by one and undo recovers them. Otherwise the whole stored group is marked
 * removed or recovered. Both paths go through helpers that submit a database task and notify the
 * editor controller. Each call marks the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

public class DeleteGroupCmd extends BaseCmd{


	private final IGroupId mGroupId;
	private final DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;
	private final DeleteGroupCmdHelper mDeleteGroupCmdHelper;

	public DeleteGroupCmd(final IBaseBoardViewForCmd mainView
			,final IBaseEditorViewControllerForCmd editorViewController
			 ,final IGroupCell groupCell){
		super(mainView);
		
		// The group id is taken once here, so exec and undo act on the same id.
		mGroupId=GroupId.getInstance(groupCell);		
		mDeleteStrokeCmdHelper=new DeleteStrokeCmdHelper(getMainView()
					,editorViewController);
		mDeleteGroupCmdHelper=new DeleteGroupCmdHelper(
					getMainView()
					,editorViewController);
	}

	@Override
	public final void exec() {
		//groupUuidがない場合 == Temporary
		if(mGroupId.isTemporary()){
			mDeleteStrokeCmdHelper.removeStrokes(mGroupId.getStrokeUuidList());
		}else{
			mDeleteGroupCmdHelper.removeGroup(mGroupId);
		}
		setFinished(true);
	}

	@Override
	public final void undo() {
		//groupUuidがない場合 == Temporary
		if(mGroupId.isTemporary()){
			mDeleteStrokeCmdHelper.recoverStrokes(mGroupId.getStrokeUuidList());
		}else{
			mDeleteGroupCmdHelper.recoverGroup(mGroupId);
		}
		setFinished(true);
	}
}
