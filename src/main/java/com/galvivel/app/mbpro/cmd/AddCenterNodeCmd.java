/*
 * Command that places a new center node on the current page at a given point and can remove it
 * again. The uuid, location and page are fixed before exec, so exec, and redo through it, rebuild
 * the same node. Undo finds the node's cell by that uuid, flags the node removed, saves it and
 * tells the map controller.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.CenterNodeFactory;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class AddCenterNodeCmd extends BaseMapViewCmd {

    /**
     * Set at construction and reused by every exec. A redo therefore recreates the node under the
     * same uuid that undo searches for.
     */
    String newNodeUuid = createUuidAsString();
    PointF newNodeLocation;
    String pageUuid;

    public String getNewNodeUuid() {
        return newNodeUuid;
    }

    public void setNewNodeUuid(String newNodeUuid) {
        this.newNodeUuid = newNodeUuid;
    }

    public PointF getNewNodeLocation() {
        return newNodeLocation;
    }

    public void setNewNodeLocation(PointF newNodeLocation) {
        this.newNodeLocation = newNodeLocation;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    private final boolean createAsMainCenter;

    public AddCenterNodeCmd(final IBaseBoardViewForCmd mainView, final PointF p,
                            final boolean createAsMainCenter) {
        super(mainView);
        newNodeLocation = p;

        // The page is read from the controller now, so a later page switch does not move where the
        // node is created.
        pageUuid = mainView.getMapViewControllerForCmd().getPage().getUuid();
        this.createAsMainCenter = createAsMainCenter;
    }

    @Override
    public final void exec() {
        Node node;
        // The flag chooses between the factory's main-center and default-center node.
        if (createAsMainCenter == false) {
            node = CenterNodeFactory.createDefaultCenterNode(getMainView(),
                    pageUuid);
        } else {
            node = CenterNodeFactory.createMainCenterNode(getMainView(),
                    pageUuid);
        }
        node.setUuid(newNodeUuid);
        // The location is read at exec time, so a setNewNodeLocation call made before exec takes
        // effect.
        node.set(newNodeLocation.x, newNodeLocation.y);
        saveNodeWithAsync(node);
        getMainView().getMapViewControllerForCmd().newNodeCreated(node);
        setFinished(true);
    }

    /**
     * Assumes exec has run and the cell is still known to the controller. The node is flagged
     * removed and saved, not deleted.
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
