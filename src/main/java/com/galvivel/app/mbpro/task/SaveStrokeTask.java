/*
 * Saves one already built stroke into the main data of the data source when called, and returns
 * true once Stroke.save has completed.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.concurrent.Callable;

public class SaveStrokeTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Stroke stroke;

	public SaveStrokeTask(IDataSource ds, Stroke stroke) {
		this.ds = ds;
		this.stroke = stroke;
	}

	@Override
	public final Boolean call() throws Exception {
		stroke.save(ds.getMainData());
		return true;
	}

}
