/*
 * Resolves a node cell's children through the controller: the controller supplies child UUIDs,
 * each UUID is looked up as a cell, and getAllChildren repeats this depth-first to collect every
 * descendant.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.controller.IMapViewController;

import java.util.ArrayList;
import java.util.List;

class NodeCellCollection {
	private final IMapViewController mMapViewController;

	NodeCellCollection(IMapViewController mapViewController) {
		mMapViewController = mapViewController;
	}

	List<INodeCell> getChildren(INodeCell nodeCell) {
		final List<INodeCell> retVal = new ArrayList<INodeCell>();
		getChildren(nodeCell, retVal);
		return retVal;
	}

	private List<INodeCell> getChildren(INodeCell nodeCell, List<INodeCell> list) {
		for (final String uuid : mMapViewController.getNodeCellChildren(nodeCell)) {
			list.add(mMapViewController.findNodeCell(uuid));
		}
		return list;
	}

	private void recur(INodeCell nodeCell, List<INodeCell> list) {
		// Pre-order: each child comes right before its own descendants, so if A has children B and
		// C, and B has child D, the result for A is B, D, C.
		for (final INodeCell childNodeCell : getChildren(nodeCell)) {
			list.add(childNodeCell);
			recur(childNodeCell, list);
		}
	}

	List<INodeCell> getAllChildren(INodeCell nodeCell) {
		final List<INodeCell> list = new ArrayList<INodeCell>();
		recur(nodeCell, list);
		return list;
	}
}
