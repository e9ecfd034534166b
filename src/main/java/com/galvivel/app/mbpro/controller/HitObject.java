/*
 * Pairs a hit-test result type, one of the TYPE_HIT constants, with the node cell it was found on.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

class HitObject {
	
	static int TYPE_HIT_PLUS_HANDLE_LEFT = 0;
	static int TYPE_HIT_PLUS_HANDLE_RIGHT = 1;
	static int TYPE_HIT_NODE = 2;
	static int TYPE_HIT_NODE_SW_HANDLE = 3;
	
	static int TYPE_HIT_CENTER_NODE_RESIZE_HANDLE = 10;

	private int type;
	int getType() {
		return type;
	}
	private INodeCell nodeCell;
	INodeCell getNodeCell() {
		return nodeCell;
	}
	/**
	 * Neither value is checked; a null node cell is stored as given.
	 */
	HitObject(int type,
			INodeCell nodeCell) {
		this.type = type;
		this.nodeCell = nodeCell;
	}
}
