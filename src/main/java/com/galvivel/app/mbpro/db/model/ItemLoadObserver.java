/*
 * Callback for Item.load, receiving each loaded item and whether it is the last.
 */
package com.galvivel.app.mbpro.db.model;

public interface ItemLoadObserver {
	
	public void loaded(Item item,boolean isLast);
}
