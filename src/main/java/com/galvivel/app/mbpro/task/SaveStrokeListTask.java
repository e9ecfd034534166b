/*
 * Saves each stroke of the given list into the main data, fetched once per call, in list order,
 * and returns true; a save that throws ends the task with earlier strokes already stored.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveStrokeListTask implements Callable<Boolean> {

	private final IDataSource ds;

	private final List<Stroke> strokeList;

	public SaveStrokeListTask(IDataSource ds, List<Stroke> strokeList) {
		this.ds = ds;
		this.strokeList = strokeList;
	}

	@Override
	public final Boolean call() throws Exception {
		final XMainData mainData = ds.getMainData();
		for (Stroke it : strokeList) {
			it.save(mainData);
		}

		return true;
	}

}
