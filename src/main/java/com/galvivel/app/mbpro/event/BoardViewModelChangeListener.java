/*
 * Callback that receives the Page whose model changed in the board view.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Page;

public interface BoardViewModelChangeListener {
	public void modelChanged(Page page);
}
