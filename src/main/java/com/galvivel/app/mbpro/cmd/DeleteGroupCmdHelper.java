/*
 * Marks a single stored group removed or not removed by submitting a task to the main view's db
 * service, then tells the editor controller about the change. removeGroup and recoverGroup mirror
 * each other, differing only in the flag passed to the task and in the controller callback.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;

class DeleteGroupCmdHelper{
	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd mEditorViewController;

	DeleteGroupCmdHelper(final IBaseBoardViewForCmd mainView
			,final IBaseEditorViewControllerForCmd editorViewController){
		mMainView=mainView;
		mEditorViewController=editorViewController;

	}
	void removeGroup(final IGroupId groupId){

		// The task takes a list, so the single group uuid is wrapped in a one-element list.
		List<String> groupUuidList=new ArrayList<String>();
		groupUuidList.add(groupId.getGroupUuid());		
		mMainView.getDbService().
			submit(
			new MakeGroupRemoveTrueOrFalseTask(mMainView.getMainData()
					,groupUuidList,true));
		
		// Empty lists are handed to groupRemoved; whatever the controller puts in them is not read
		// afterwards here.
		List<String> mStrokeUuidList=new ArrayList<String>();
		List<String> mGroupUuidList=new ArrayList<String>();
		mEditorViewController.groupRemoved(groupId.getGroupUuid(),mStrokeUuidList,mGroupUuidList);
	}
	void recoverGroup(final IGroupId groupId){

		List<String> groupUuidList=new ArrayList<String>();
		groupUuidList.add(groupId.getGroupUuid());		
		mMainView.getDbService().
			submit(
			new MakeGroupRemoveTrueOrFalseTask(mMainView.getMainData()
					,groupUuidList,false));
		
		mEditorViewController.groupRecovered(groupId.getGroupUuid());
	}

}
