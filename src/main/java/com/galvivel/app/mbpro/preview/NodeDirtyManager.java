package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.db.model.Node;

import java.util.HashSet;
import java.util.Set;

/**
 * Nodes count as dirty until marked clean. Branch and node drawing track this separately, and
 * clear() makes every node dirty again.
 */
class NodeDirtyManager {

	private final Set<Node> nodeList1 = new HashSet<Node>();
	private final Set<Node> nodeList2 = new HashSet<Node>();

	void clear() {
		nodeList1.clear();
		nodeList2.clear();
	}

	void setNodeAsDirtyFalseForBranchDrawing(Node node) {
		nodeList1.add(node);
	}

	boolean isDirtyForBranchDrawing(Node node) {
		return !nodeList1.contains(node);
	}

	void setNodeAsDirtyFalseForNodeDrawing(Node node) {
		nodeList2.add(node);
	}

	boolean isDirtyForNodeDrawing(Node node) {
		return !nodeList2.contains(node);
	}

}
