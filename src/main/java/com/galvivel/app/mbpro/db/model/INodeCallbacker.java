/*
 * Callback that receives a single Node each time it is called.
 */
package com.galvivel.app.mbpro.db.model;

public interface INodeCallbacker {

	void call(Node node);
}
