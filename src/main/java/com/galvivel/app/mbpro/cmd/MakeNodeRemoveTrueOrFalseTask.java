/*
 * Sets or clears the removed flag on a batch of nodes in a Callable meant for an executor. Marking
 * the nodes removed also deletes their drawing cache entries through the db helper instance for
 * the main data's context. Clearing the flag does not touch the cache, so nodes that are restored
 * keep no cached drawing from this task. The task returns true in both cases.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeDrawingCache;
import com.galvivel.app.mbstdfree.db.provider.MyDbHelper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * This update model object with db (using Callable)
 */
class MakeNodeRemoveTrueOrFalseTask implements Callable<Boolean> {

 private final XMainData mainData;
 private final List<String> nodeUuidList;
 private final boolean removed;

 MakeNodeRemoveTrueOrFalseTask(XMainData mainData, List<String> nodeUuidList, boolean removed) {
  this.mainData = mainData;
  this.nodeUuidList = nodeUuidList;
  this.removed = removed;
 }

 @Override
 public final Boolean call() throws Exception {
  if (removed) {
   Node.makeRemovedTrue(mainData, nodeUuidList);
   MyDbHelper dbHelper = MyDbHelper.getInstance(mainData.getContext());
   NodeDrawingCache.remove(dbHelper, nodeUuidList);
  } else {
   Node.makeRemovedFalse(mainData, nodeUuidList);
  }
  return true;
 }

}
