/*
 * Applies a group color change in a Callable run on the db executor. The int constructor carries
 * one new color for exec, and the map constructor carries the old colors to restore for undo.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.Map;
import java.util.concurrent.Callable;

class GroupColorUpdateTask implements Callable<Boolean>  {

 private final IBaseBoardViewForCmd mMainView;
 private final Group group;
 private final Integer mNewColor;
 private final Map<String, Integer> mOldColorMap;

 GroupColorUpdateTask(IBaseBoardViewForCmd mainView, Group group, int newColor) {
  mMainView = mainView;
  this.group = group;
  mNewColor = newColor; // for exec
  mOldColorMap = null;
 }
 GroupColorUpdateTask(IBaseBoardViewForCmd mainView, Group group, Map<String, Integer> oldColorMap) {
   mMainView = mainView;
   this.group = group;
mNewColor = null;
   mOldColorMap = oldColorMap; // for undo
  }

 @Override
 public final Boolean call()  {
  // Each constructor sets the other field to null, so at most one updateColor call runs; the task
  // returns true either way.
  if ( mNewColor != null ) {
   group.updateColor(mMainView.getMainData(), mNewColor);
  }
  if ( mOldColorMap != null ) {
   group.updateColor(mMainView.getMainData(), mOldColorMap);
  }
  return true;
 }

}
