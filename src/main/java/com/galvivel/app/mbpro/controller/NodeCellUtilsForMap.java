/*
 * Adds a node cell's direct children to a set, resolving each child id through the map controller.
 * Only children that are found and visible are added, and grandchildren are not visited.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Set;

class NodeCellUtilsForMap {

    private final IMapViewController mMapViewController;
    NodeCellUtilsForMap(MapViewController mapViewController) {
        mMapViewController = mapViewController;
    }

    /**
     * The set ignores children that are already present, so calling this for both a parent and its
     * sibling-overlap adds no duplicates.
     */
    final void addChildren(INodeCell nodeCell, Set<INodeCell> nodeCellList) {
        for (String uuid : mMapViewController.getNodeCellChildren(nodeCell)) {
            INodeCell childCell = mMapViewController.findNodeCell(uuid);
            if (childCell != null && childCell.isVisible()) {
                nodeCellList.add(childCell);
            }
        }
    }

}
