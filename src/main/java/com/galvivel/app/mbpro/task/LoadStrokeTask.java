/*
 * Loads one stroke by uuid from the main data of the data source when called, and returns the
 * result of Stroke.load without checking or changing it.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.concurrent.Callable;

public class LoadStrokeTask implements Callable<Stroke> {

	private final IDataSource ds;
	private final String uuid;

	public LoadStrokeTask(IDataSource ds, String uuid) {
		this.ds = ds;
		this.uuid = uuid;
	}

	@Override
	public final Stroke call() throws Exception {
		final XMainData mainData = ds.getMainData();
		return Stroke.load(mainData, uuid);
	}
}
