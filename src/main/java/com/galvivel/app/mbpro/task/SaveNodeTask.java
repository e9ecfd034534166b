/*
 * Saves one already built node into the main data of the data source when called, and returns true
 * once Node.save has completed.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.concurrent.Callable;

public class SaveNodeTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Node node;

	public SaveNodeTask(IDataSource ds, Node node) {
		this.ds = ds;
		this.node = node;
	}

	@Override
	public final Boolean call() throws Exception {
		node.save(ds.getMainData());
		return true;
	}

}
