/*
 * Pastes a copy of a group as an undoable command and keeps the identity of the copy for later
 * undo and redo. exec builds a SrcGroupObj that places the copy at the top level with a top
 * priority and runs CopyGroupClosure directly on the calling thread. Undo and redo then remove or
 * recover the copy through the delete helpers: by stroke uuids when the source group is temporary,
 * or as a whole group otherwise. If the copy produced no result, undo and redo only mark the
 * command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

public class PasteGroupCmd extends BaseCmd {

  private final DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;
  private final DeleteGroupCmdHelper mDeleteGroupCmdHelper;
  private final IGroupId mGroupId;
  private final IBaseEditorViewControllerForCmd editorViewController;
  /**
   * Set only by exec from the copy result; while it stays null, undo and redo have nothing to act
   * on.
   */
  private IGroupId newGroupId;

  public PasteGroupCmd(IBaseBoardViewForCmd mainView, 
          IBaseEditorViewControllerForCmd editorViewController,
          IGroupCell groupCell) {
    this(mainView, editorViewController, GroupId.getInstance(groupCell));
  }

  public PasteGroupCmd(IBaseBoardViewForCmd mainView, 
          IBaseEditorViewControllerForCmd editorViewController,
          IGroupId groupId) {
    super(mainView);
    this.editorViewController = editorViewController;
    this.mGroupId = groupId;
    this.mDeleteStrokeCmdHelper = new DeleteStrokeCmdHelper(this.getMainView(), editorViewController);
    this.mDeleteGroupCmdHelper = new DeleteGroupCmdHelper(this.getMainView(), editorViewController);
  }

  @Override
  public final void exec() {
    SrcGroupObj srcGroupObj = new SrcGroupObj();
    srcGroupObj.setGroupId(mGroupId);
    // The copy goes to the top level: not in a group, no destination parent, and a priority that
    // arranges it above existing items.
    srcGroupObj.setInGroup(false);
    srcGroupObj.setDestParentGroupUuid(null);
    srcGroupObj.setPriority(GroupCmdHelper.newPriorityAsArrangeItToTop(getMainView()));
    CopyGroupClosure copyGroupClosure = new CopyGroupClosure(getMainView(), editorViewController,
            srcGroupObj);
    CopyGroupClosureResult result = copyGroupClosure.call();
    if( null!=result ){
      newGroupId = result.getGroupId();
      // A temporary source yields loose strokes, so the controller gets the new stroke list; a
      // persistent source yields a Group, which is reported only when it is not null.
      if( mGroupId.isTemporary() ){
        this.editorViewController.pastedTmpGroupCellWhenExec(result.getStrokeList());
      }else{
        Group newGroup = result.getGroup();
        if( null!=newGroup )this.editorViewController.pastedGroupCreated(newGroup);
      }
    }
    super.setFinished(true);
  }
  
  
  @Override
  public final void redo() {
    if( null==newGroupId ){
      super.setFinished(true);
    }else{
      // Redo brings back what undo removed, using the same stroke uuid list or group id captured
      // in exec.
      if( mGroupId.isTemporary() ){
        List<String> strokeUuidList = newGroupId.getStrokeUuidList();
        this.mDeleteStrokeCmdHelper.recoverStrokes(strokeUuidList);
        this.editorViewController.pastedTmpGroupCellWhenRedo(strokeUuidList);
      }else{
        mDeleteGroupCmdHelper.recoverGroup(newGroupId);
      }
      super.setFinished(true);
    }
  }
  
  
  
  @Override
  public final void undo() {
    if( null==newGroupId ){
      super.setFinished(true);
    }else{
      if( mGroupId.isTemporary() ){
        List<String> strokeUuidList = newGroupId.getStrokeUuidList();
        this.mDeleteStrokeCmdHelper.removeStrokes(strokeUuidList);
        this.editorViewController.pastedTmpGroupCellWhenUndo(strokeUuidList);
      }else{
        mDeleteGroupCmdHelper.removeGroup(newGroupId);
      }
      super.setFinished(true);
    }
  }
  


}
