/*
 * Loads one node by uuid from the main data of the data source when called, and returns the result
 * of Node.load as is, without further checks.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.concurrent.Callable;

public class LoadNodeTask implements Callable<Node> {
	private final IDataSource ds;
	private final String uuid;

	public LoadNodeTask(IDataSource ds, String uuid) {
		this.ds = ds;
		this.uuid = uuid;
	}

	@Override
	public final Node call() throws Exception {
		final XMainData mainData = ds.getMainData();
		return Node.load(mainData, uuid);
	}
}
