/*
 * Saves one already built group into the main data of the data source when called, and returns
 * true once Group.save has completed.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.concurrent.Callable;

public class SaveGroupTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Group group;

	public SaveGroupTask(IDataSource ds, Group group) {
		this.ds = ds;
		this.group = group;
	}

	@Override
	public final Boolean call() throws Exception {
		group.save(ds.getMainData());
		return true;
	}

}
