/*
 * Callback that receives one group through its IGroupForCell view.
 */
package com.galvivel.app.mbpro.db.model;

public interface IGroupForCellCallbacker {

	void call(IGroupForCell g);
}
