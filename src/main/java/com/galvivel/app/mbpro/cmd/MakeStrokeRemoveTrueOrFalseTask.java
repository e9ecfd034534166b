/*
 * Sets or clears the removed flag on a batch of strokes in a Callable. The constructor's boolean
 * chooses Stroke.makeRemovedTrue or Stroke.makeRemovedFalse for the listed uuids, and the task
 * returns true in both cases.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

class MakeStrokeRemoveTrueOrFalseTask implements Callable<Boolean> {

 private final XMainData mMainData;
 private final List<String> mStrokeUuidList;
 private final boolean mRemoved;

 MakeStrokeRemoveTrueOrFalseTask(XMainData mainData, List<String> strokeUuidList,
		 boolean removed) {
  mMainData = mainData;
  mStrokeUuidList = strokeUuidList;
  mRemoved = removed;
 }

 @Override
 public Boolean call() throws Exception {
  if (mRemoved) {
   Stroke.makeRemovedTrue(mMainData, mStrokeUuidList);
  } else {
   Stroke.makeRemovedFalse(mMainData, mStrokeUuidList);
  }
  return true;
 }

}
