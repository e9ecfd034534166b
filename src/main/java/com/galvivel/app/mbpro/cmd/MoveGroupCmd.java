/*
 * Moves a non-temporary group by a fixed offset and reverses the move, keeping the stored group
 * and the editor's display in step. On exec the controller is handed the live cell's group and the
 * stored move is queued without waiting. When the cell is gone, the command falls back to a
 * blocking stored move followed by a controller update with the reloaded group. redo and undo
 * always take that blocking path, undo with the offset negated. Only the uuid and the offset are
 * kept, so each step reloads the group from the db first.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MoveGroupCmd extends AbstractCmd {

 private final IBaseBoardViewForCmd mainView;
 private final IBaseEditorViewControllerForCmd editorViewController;
 private final String groupUuid;
 private final float diffX;
 private final float diffY;

 public MoveGroupCmd(IBaseBoardViewForCmd mainView,
   IBaseEditorViewControllerForCmd editorViewController,
   IGroupCell groupCell, float diffX, float diffY)
   throws CmdNotSupportException {
  // Temporary groups cannot be moved by this command; the constructor throws, so no command is
  // built for them.
  if (groupCell.isTemporary()) {
   throw new CmdNotSupportException();
  }
  this.mainView = mainView;
  this.editorViewController = editorViewController;
  groupUuid = groupCell.getGroup().getUuid();
  this.diffX = diffX;
  this.diffY = diffY;
 }


 /**
  * Queues the stored move and returns without waiting; it is used only on the first exec, where
  * the display has already been updated from the cell.
  */
 private void myUpdateLocationWithDiffAsAsync(Group group, IBaseBoardViewForCmd mainView, float dx, float dy) {
  Callable<Boolean> task = new GroupLocationUpdateTask(mainView, group, dx, dy);
  mainView.getDbService().submit(task);
 }



 /**
  * Blocks on the future, so the stored location is updated before the caller goes on to notify the
  * controller.
  */
 private void myUpdateLocationWithDiff(Group group, IBaseBoardViewForCmd mainView, float dx, float dy) {
  Callable<Boolean> task = new GroupLocationUpdateTask(mainView, group, dx, dy);
  Future<Boolean> future = mainView.getDbService().submit(task);
  try {
   future.get();
  } catch (Exception e) {
  }
 }



 @Override
 public final void exec() {
  __exec(false);
 }

 @Override
 public final void redo() {
  __exec(true);
 }

 /**
  * NOTE: in exec(), myUpdateLocationWithDiffAsAsync() is called once, so the
  * first run and the redo are handled as two cases.
  */
 private void __exec(boolean asRedo) {
  if (!asRedo) {
   IGroupCell groupCell = editorViewController.findGroupCell(groupUuid);
   if (groupCell != null && groupCell.getGroup() != null) {
    // The controller gets the cell's current group and the offset directly, so the display change
    // does not wait on the db.
    editorViewController.groupMovedAsNewStyle(groupCell
      .getGroup(), diffX, diffY);
    try {
     // reloadGroup blocks on the load, but the location update is only queued. A load failure is
     // caught, and the command still ends as finished.
     myUpdateLocationWithDiffAsAsync(reloadGroup(), mainView, diffX, diffY);
    } catch (Exception e) {
    }
    setFinished(true);
   } else { // in this case, groupCell or its group is null
    // Without a usable cell, the group is reloaded, moved in the db with a blocking wait and then
    // passed to the controller.
    try {
     Group group = reloadGroup();
     myUpdateLocationWithDiff(group, mainView, diffX, diffY);
     editorViewController.groupMovedAsOldStyle(group);
    } catch (Exception e) {
    }
    setFinished(true);
   }
  } else {
   // Redo takes the same blocking path as the no-cell case, whether or not a cell exists.
   try {
    Group group = reloadGroup();
    myUpdateLocationWithDiff(group, mainView, diffX, diffY);

    editorViewController.groupMovedAsOldStyle(group);
   } catch (Exception e) {
   }
   setFinished(true);
  }
 }

 /**
  * Loads the group by uuid on the db executor and blocks until it arrives. Any load or execution
  * failure is thrown to the caller, and each caller catches it.
  */
 private Group reloadGroup() throws Exception{
  Future<Group> future = mainView.getDbService().submit(
    new LoadGroupTask(mainView.getDataSource(), groupUuid));
  Group group = future.get();
  return group;
 }

 @Override
 public void undo() {
  try {
   Group group = reloadGroup();
   // Applies the negated offset, so a move of (10, -4) is undone with (-10, 4), then notifies the
   // controller with the reloaded group.
   myUpdateLocationWithDiff(group, mainView, -diffX, -diffY);
   editorViewController.groupMovedAsOldStyle(group);
  } catch (Exception e) {
  }
  // The command is marked finished even when the reload or the move failed.
  setFinished(true);
 }
}
