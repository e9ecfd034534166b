/*
 * Signals that a node's parent cell could not be found.
 */
package com.galvivel.app.mbpro.view;

//TODO なぜここに属している?
public class NodeCellNotFoundException extends Exception {
	public NodeCellNotFoundException() {
		super("parent node cell not found");
	}
}
