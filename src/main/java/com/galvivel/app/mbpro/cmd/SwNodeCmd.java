/*
 * Moves a node under a different parent as an undoable command. The old parent uuid is read from
 * the node at construction; exec writes the new parent uuid and undo writes the old one, each
 * saving the node asynchronously. Both then call nodeSwitched on the map view controller with
 * cells looked up afresh, either of which can be null when a uuid has no cell.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class SwNodeCmd extends BaseMapViewCmd {

  private final String nodeUuid;
  private final String newParentNodeUuid;
  private final String oldParentNodeUuid;

  public SwNodeCmd(IBaseBoardViewForCmd mainView, 
          INodeCell nodeCell,
          INodeCell newParentNodeCell) {
    super(mainView);
    this.nodeUuid = nodeCell.getNode().getUuid();
    this.newParentNodeUuid = newParentNodeCell.getNode().getUuid();
    // Captured before any change so that undo can restore it.
    this.oldParentNodeUuid = nodeCell.getNode().getParentNodeUuid();
  }

  @Override
  public void exec() {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);
    
    // set new parent node uuid
    if( null!=targetNodeCell ){
      targetNodeCell.getNode().setParentNodeUuid(newParentNodeUuid);
      this.saveNodeWithAsync(targetNodeCell.getNode());
    }
    
    // refresh. status.
    super.getMainView().getMapViewControllerForCmd()
            .nodeSwitched(targetNodeCell, findNodeCell(newParentNodeUuid));
    
    super.setFinished(true);
  }

  @Override
  public void undo() {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);

    // set old parent node uuid
    if( null!=targetNodeCell ){
      targetNodeCell.getNode().setParentNodeUuid(oldParentNodeUuid);
      this.saveNodeWithAsync(targetNodeCell.getNode());
    }

    // refresh. status.
    super.getMainView().getMapViewControllerForCmd()
            .nodeSwitched(targetNodeCell, findNodeCell(oldParentNodeUuid));

    super.setFinished(true);
  }

}
