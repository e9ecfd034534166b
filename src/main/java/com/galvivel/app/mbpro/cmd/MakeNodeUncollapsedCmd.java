/*
 * Expands a node on exec and collapses it again on undo, the mirror of MakeNodeCollapsedCmd. Each
 * step saves the node asynchronously and marks the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

public class MakeNodeUncollapsedCmd extends AbstractNodeBaseCmd {

 private final Node node;

 public MakeNodeUncollapsedCmd(final IBaseBoardViewForCmd mainView,
		 final Node node) {
  super(mainView);
  this.node = node;
 }

 @Override
 public void exec() {
  node.setCollapsed(false);
  saveNodeWithAsync(node);
  setFinished(true);
 }

 @Override
 public void undo() {
  node.setCollapsed(true);
  saveNodeWithAsync(node);
  setFinished(true);
 }

}
