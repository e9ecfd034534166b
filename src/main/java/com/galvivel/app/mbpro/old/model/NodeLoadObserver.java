/*
 * Callback for page loading; last is true for the final node.
 */
package com.galvivel.app.mbpro.old.model;

public interface NodeLoadObserver {
	
	void loaded(Node n, boolean last);

}
