/*
 * Callback that receives a single SimpleNode each time it is called.
 */
package com.galvivel.app.mbpro.db.model;

public interface ISimpleNodeCallbacker {

	void call(final SimpleNode node);

}
