/*
 * Loads one stroke by uuid from the board view's main data inside a Callable, so the read can run
 * on an executor and return through a Future.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.concurrent.Callable;

class LoadStrokeTask2 implements Callable<Stroke> {

	private final IBaseBoardViewForCmd ds;
	private final String uuid;

	public LoadStrokeTask2(IBaseBoardViewForCmd ds, String uuid) {
		this.ds = ds;
		this.uuid = uuid;
	}

	@Override
	public final Stroke call() throws Exception {
		return Stroke.load(ds.getMainData(), uuid);
	}

}
