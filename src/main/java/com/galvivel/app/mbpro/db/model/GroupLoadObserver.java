/*
 * Callback that receives a group when loading finishes, plus an isOk flag.
 */
package com.galvivel.app.mbpro.db.model;

public interface GroupLoadObserver {

	void loaded(Group group, boolean isOk);
}
