/*
 * Records a node drag as an undoable command, keyed by the node's uuid so the current cell is
 * looked up on each run instead of being held. The constructor saves the node as given. exec moves
 * nothing and only saves the node and each child again, while redo and undo shift the node and
 * each child by the stored offset in opposite directions and save each one. Every path ends by
 * marking the command finished, even when no cell has that uuid.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class MoveNodeCmd extends BaseMapViewCmd {
  
  public float getDiffX() {
    return diffX;
  }

  public void setDiffX(float diffX) {
    this.diffX = diffX;
  }

  public float getDiffY() {
    return diffY;
  }

  public void setDiffY(float diffY) {
    this.diffY = diffY;
  }

  /**
   * Only the uuid is kept; the cell is found again through findNodeCell on each run.
   */
  private String nodeUuid;
  float diffX;
  float diffY;

  public MoveNodeCmd(IBaseBoardViewForCmd mainView, Node node,
          float diffX, float diffY) {
    super(mainView);
    init(node, diffX, diffY);
  }

  private void init(Node node, float diffX, float diffY) {
    this.saveNodeWithAsync(node);
    this.nodeUuid = node.getUuid();
    this.diffX = diffX;
    this.diffY = diffY;
  }

  /**
   * Subtracts the offset from the node's position: with x 10 and diffX 3 the new x is 7, and
   * passing -3 instead gives 13.
   */
  private static void reset(Node targetNode, float diffX, float diffY) {
    if (null != targetNode) {
      targetNode.setX(targetNode.getX() - diffX);
      targetNode.setY(targetNode.getY() - diffY);
    }
  }

  private static void reset(INodeCell targetCell,
          float diffX, float diffY) {
    if (null != targetCell) {
      Node node = targetCell.getNode();
      if (null != node) {
        reset(node, diffX, diffY);
      }
    }
  }
  
  /**
   * With redo true, the node and each cell from getAllChildren are shifted by minus the offset and
   * saved; otherwise positions are left as they are and only saved, and only when the cell has a
   * node.
   */
  private void __exec(boolean redo) {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);
    if (null != targetNodeCell) {
      if (redo) {
        reset(targetNodeCell, this.diffX, this.diffY);
        this.saveNodeWithAsync(targetNodeCell.getNode());

        for (INodeCell targetNodeCell2 : targetNodeCell.getAllChildren()) {
          reset(targetNodeCell2, this.diffX, this.diffY);
          this.saveNodeWithAsync(targetNodeCell2.getNode());
        }
      }else if (targetNodeCell.getNode() != null){
        this.saveNodeWithAsync(targetNodeCell.getNode());
        for (INodeCell targetNodeCell2 : targetNodeCell.getAllChildren()) {
          this.saveNodeWithAsync(targetNodeCell2.getNode());
        }
      }
    }

    this.setFinished(true);
  }

  @Override
  public final void redo() {
    __exec(true);
  }

  @Override
  public final void exec() {
    __exec(false);
  }

  @Override
  public final void undo() {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);
    if (null != targetNodeCell) {
      // Negating the offset makes reset add it back: with x 7 and diffX 3 the node returns to 10,
      // the reverse of redo.
      reset(targetNodeCell, -this.diffX, -this.diffY);
      this.saveNodeWithAsync(targetNodeCell.getNode());

      for (INodeCell targetNodeCell2 : targetNodeCell.getAllChildren()) {
        reset(targetNodeCell2, -this.diffX, -this.diffY);
        this.saveNodeWithAsync(targetNodeCell2.getNode());
      }
    }

    this.setFinished(true);
  }
}
