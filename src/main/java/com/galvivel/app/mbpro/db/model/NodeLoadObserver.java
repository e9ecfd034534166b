package com.galvivel.app.mbpro.db.model;

/**
 * Receives loaded nodes one at a time. isLastNode marks the final node of a load.
 */
public interface NodeLoadObserver {
	/**
	 * @param node
	 * @param isLastNode
	 */
	public void loaded(Node node, boolean isLastNode);
}
