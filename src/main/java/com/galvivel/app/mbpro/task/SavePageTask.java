/*
 * Saves one already built page into the main data of the data source when called, and returns true
 * once Page.save has completed.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

public class SavePageTask implements Callable<Boolean> {

	private final IDataSource ds;

	private final Page page;

	public SavePageTask(IDataSource ds, Page page) {
		this.ds = ds;
		this.page = page;
	}

	@Override
	public final Boolean call() throws Exception {
		page.save(ds.getMainData());
		return true;
	}
}
