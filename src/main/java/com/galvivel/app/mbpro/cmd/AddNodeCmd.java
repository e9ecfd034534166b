/*
 * Command that adds a child node under a parent node at a point. The parent's uuid, page and
 * branch color are copied at construction. Exec rebuilds the same node on every run, and undo
 * soft-removes it by uuid.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class AddNodeCmd extends BaseMapViewCmd {

    private final String parentNodeUuid;
    private final String pageUuid;
    private final String newNodeUuid;
    private final PointF newNodeLocation;
    private final int branchColor;

    public AddNodeCmd(final IBaseBoardViewForCmd mainView,
                      final INodeCell parentNodeCell, final PointF p) {
        super(mainView);
        parentNodeUuid = parentNodeCell.getNode().getUuid();
        pageUuid = parentNodeCell.getNode().getPageUuid();
        newNodeUuid = createUuidAsString();
        newNodeLocation = p;

        // The color is copied now, so recoloring the parent later does not change what exec
        // creates.
        branchColor = parentNodeCell.getNode().getBranchColor();
    }

    @Override
    public final void exec() {
        // A fresh default node is built on every exec. Reusing the stored uuid keeps redo and undo
        // pointing at the same record.
        final Node node = Node.getInstanceAsDefault(pageUuid, parentNodeUuid);
        node.setUuid(newNodeUuid);
        node.set(newNodeLocation.x, newNodeLocation.y);
        node.setBranchColor(branchColor);
        saveNodeWithAsync(node);
        getMainView().getMapViewControllerForCmd().newNodeCreated(node);
        setFinished(true);
    }

    /**
     * Depends on exec having registered the node's cell. The node is flagged removed and saved,
     * not deleted.
     */
    @Override
    public final void undo() {
        final INodeCell n = findNodeCell(newNodeUuid);
        n.getNode().setRemoved(true);

        final Node node = n.getNode();

        saveNodeWithAsync(node);

        getMainView().getMapViewControllerForCmd().nodeRemoved(node);

        setFinished(true);
    }
}
