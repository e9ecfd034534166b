/*
 * Resizes one node as an undoable command: exec applies the after width and height, undo the
 * before ones. The node is found by uuid on each run, saved asynchronously, and its cell cache
 * cleared; if no cell is found, the command is still marked finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class ResizeCenterNodeCmd extends BaseMapViewCmd {

  private final String nodeUuid;
  private final float beforeWidth;
  private final float afterWidth;
  private final float beforeHeight;
  private final float afterHeight;

  public ResizeCenterNodeCmd(IBaseBoardViewForCmd mainView,
          INodeCell nodeCell, 
          float beforeWidth, float beforeHeight,
          float afterWidth, float afterHeight) {
    super(mainView);
    // Read from the cell's node at construction, so the cell must have a node then.
    nodeUuid = nodeCell.getNode().getUuid();
    this.beforeWidth = beforeWidth;
    this.beforeHeight = beforeHeight;
    this.afterWidth = afterWidth;
    this.afterHeight = afterHeight;
  }

  @Override
  public final void exec() {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);
    if (null != targetNodeCell) {
      Node node = targetNodeCell.getNode();
      node.updateWidthAndHeight(afterWidth, afterHeight);
      this.saveNodeWithAsync(node);
      // Cleared after the size update, so the cell keeps nothing cached from before the resize.
      targetNodeCell.clearCache();
    }
    this.setFinished(true);
  }

  @Override
  public final void undo() {
    final INodeCell targetNodeCell = findNodeCell(nodeUuid);
    if (null != targetNodeCell) {
      Node node = targetNodeCell.getNode();
      node.updateWidthAndHeight(beforeWidth, beforeHeight);
      this.saveNodeWithAsync(node);
      targetNodeCell.clearCache();
    }
    this.setFinished(true);
  }

}
