/*
 * Moves a group by an offset inside a Callable, so Group.updateLocationWithDiff runs on the db
 * executor. MoveGroupCmd uses it both ways, passing negated dx and dy on undo; the task always
 * returns true.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.concurrent.Callable;

class GroupLocationUpdateTask implements Callable<Boolean>  {

 private final IBaseBoardViewForCmd mMainView;
 private final Group group;
 private final float dx;
 private final float dy;

 GroupLocationUpdateTask(IBaseBoardViewForCmd mainView, Group group, float dx, float dy) {
  mMainView = mainView;
  this.group = group;
  this.dx = dx;
  this.dy = dy;
 }

 @Override
 public final Boolean call()  {
  group.updateLocationWithDiff(mMainView.getMainData(), dx, dy);
  return true;
 }

}
