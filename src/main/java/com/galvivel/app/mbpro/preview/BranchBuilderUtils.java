/*
 * Finds a node's parent by linear search of a set, matching each member's uuid against the node's
 * parent uuid; center nodes get no parent.
 */
package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.db.model.Node;

import java.util.Set;

public class BranchBuilderUtils {

	public static Node getParent(Set<Node> nodeList, Node node) {
		if (isTypeCenter(node)) {
			return null;
		} else {
			final String parentNodeUuid = node.getParentNodeUuid();
			for (Node _node_ : nodeList) {
				if (_node_.getUuid().equals(parentNodeUuid)) {
					return _node_;
				}
			}
		}
		// Also returned when no member matches.
		return null;
	}

	public static boolean isTypeCenter(Node node) {
		return node.isTypeMainCenter() || node.isTypeDefaultCenter();
	}
}
