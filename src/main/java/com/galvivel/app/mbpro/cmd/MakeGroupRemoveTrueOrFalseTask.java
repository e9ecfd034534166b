/*
 * Sets or clears the removed flag on a batch of groups in a Callable. The constructor's boolean
 * chooses Group.makeRemovedTrue or Group.makeRemovedFalse for the listed uuids, and the task
 * returns true in both cases.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

class MakeGroupRemoveTrueOrFalseTask implements Callable<Boolean> {

 private final XMainData mMainData;
 private final List<String> mGroupUuidList;
 private final boolean removed;

 MakeGroupRemoveTrueOrFalseTask(XMainData mainData, List<String> groupUuidList, boolean removed) {
  mMainData = mainData;
  mGroupUuidList = groupUuidList;
  this.removed = removed;
 }

 @Override
 public Boolean call() throws Exception {
  if (removed) {
   Group.makeRemovedTrue(mMainData, mGroupUuidList);
  } else {
   Group.makeRemovedFalse(mMainData, mGroupUuidList);
  }
  return true;
 }

}
