/*
 * Marks a list of strokes removed or not removed by submitting a task to the main view's db
 * service, then reports the same uuid list to the editor controller. removeStrokes and
 * recoverStrokes differ only in the flag and the callback, and both DeleteStrokeCmd and
 * DeleteGroupCmd use them.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.List;

class DeleteStrokeCmdHelper{
	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd mEditorViewController;

	DeleteStrokeCmdHelper(final IBaseBoardViewForCmd mainView
			,final IBaseEditorViewControllerForCmd editorViewController){
		mMainView=mainView;
		mEditorViewController=editorViewController;
	}
	void removeStrokes(final List<String> strokeUuidList){
		mMainView.getDbService().
			submit(
			new MakeStrokeRemoveTrueOrFalseTask(mMainView.getMainData()
					,strokeUuidList,true));
				
		mEditorViewController.strokeRemoved(strokeUuidList);
	}
	void recoverStrokes(final List<String> strokeUuidList){
		mMainView.getDbService().
			submit(
			new MakeStrokeRemoveTrueOrFalseTask(mMainView.getMainData()
					,strokeUuidList,false));
				
		mEditorViewController.strokeRecovered(strokeUuidList);
	}
}
