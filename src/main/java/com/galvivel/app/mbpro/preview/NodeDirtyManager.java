/*
 * Records, in two independent sets, which nodes are already clean for branch drawing and for node
 * drawing; any node not recorded counts as dirty until clear empties both.
 */
package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.db.model.Node;

import java.util.HashSet;
import java.util.Set;

class NodeDirtyManager {

	/**
	 * Membership depends on Node's equals and hashCode.
	 */
	private final Set<Node> cleanForBranchDrawing = new HashSet<Node>();
	private final Set<Node> cleanForNodeDrawing = new HashSet<Node>();

	void clear() {
		cleanForBranchDrawing.clear();
		cleanForNodeDrawing.clear();
	}

	void setNodeAsDirtyFalseForBranchDrawing(Node node) {
		cleanForBranchDrawing.add(node);
	}

	boolean isDirtyForBranchDrawing(Node node) {
		return !cleanForBranchDrawing.contains(node);
	}

	void setNodeAsDirtyFalseForNodeDrawing(Node node) {
		cleanForNodeDrawing.add(node);
	}

	boolean isDirtyForNodeDrawing(Node node) {
		return !cleanForNodeDrawing.contains(node);
	}

}
