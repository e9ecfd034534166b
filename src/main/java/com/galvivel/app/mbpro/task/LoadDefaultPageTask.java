/*
 * Returns the page chosen by Page.getFirstPage from the main data of the data source, without
 * writing anything and passing that result through unchanged.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

public class LoadDefaultPageTask implements Callable<Page> {

	private final IDataSource ds;

	public LoadDefaultPageTask(IDataSource ds) {
		this.ds = ds;
	}

	@Override
	public final Page call() throws Exception {
		final XMainData mainData = ds.getMainData();
		return Page.getFirstPage(mainData);
	}
}
