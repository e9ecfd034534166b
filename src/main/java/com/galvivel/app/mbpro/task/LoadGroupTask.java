/*
 * Loads one group by uuid from the main data of the data source when called, and returns the
 * result of Group.load unchanged, whatever that lookup yields for an unknown uuid.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.concurrent.Callable;

public class LoadGroupTask implements Callable<Group> {

	private final IDataSource ds;
	private final String uuid;

	public LoadGroupTask(IDataSource ds, String uuid) {
		this.ds = ds;
		this.uuid = uuid;
	}

	@Override
	public final Group call() throws Exception {
		final XMainData mainData = ds.getMainData();
		return Group.load(mainData, uuid);
	}
}
