/*
 * Dissolves a persistent group as an undoable command by running a GroupCmdHelper in reverse: exec
 * calls its undo and undo calls its redo. The helper is built at construction from the group uuid
 * and the uuids of the strokes and groups inside it, both fetched on the database service while
 * the caller waits.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

public class UngroupCmd extends BaseCmd {

  private GroupCmdHelper helper;

 

  public UngroupCmd(IBaseBoardViewForCmd mainView,
          IBaseEditorViewControllerForCmd editorViewController,
          IGroupCell groupCell)
          throws CmdNotSupportException {
    super(mainView);
    // Temporary groups are rejected with CmdNotSupportException.
    if (groupCell.isTemporary()) {
      throw new CmdNotSupportException();
    }
    Group g = (Group) groupCell.getGroup();
    // If either lookup throws, helper stays null, and exec and undo then do nothing, not even mark
    // the command finished.
    try {
      this.helper = new GroupCmdHelper(mainView, editorViewController,
              groupCell.getGroup().getUuid(),
              findStrokeUuidList(mainView, g), findGroupUuidList(mainView, g)
      );
    } catch (Exception ex) {
    }

  }
  
  private static List<String> findStrokeUuidList(IBaseBoardViewForCmd mainView, Group g) throws Exception{
    return mainView.getDbService().submit(new GetStrokeUuidListInGroupTask(mainView.getMainData(), g)).get();
  }
  private static List<String> findGroupUuidList(IBaseBoardViewForCmd mainView, Group g) throws Exception{
    return mainView.getDbService().submit(new GetGroupUuidListInGroupTask(mainView.getMainData(), g)).get();
  }


  @Override
  public void exec() {
    if( helper!=null ){
      helper.undo();
      super.setFinished(true);
    }
  }

  @Override
  public void undo() {
    if( helper!=null ){
      helper.redo();
      super.setFinished(true);
    }
  }
}
