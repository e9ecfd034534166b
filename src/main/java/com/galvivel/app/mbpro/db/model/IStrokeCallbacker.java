/*
 * Single-method callback that receives one Stroke per call.
 */
package com.galvivel.app.mbpro.db.model;

public interface IStrokeCallbacker {
	public void call(Stroke stroke);
}
