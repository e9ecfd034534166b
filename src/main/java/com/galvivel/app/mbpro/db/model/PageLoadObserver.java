/*
 * Callback that receives each loaded page, with a flag for the final one.
 */
package com.galvivel.app.mbpro.db.model;

public interface PageLoadObserver {

	public void loaded(Page page, boolean last);

}
