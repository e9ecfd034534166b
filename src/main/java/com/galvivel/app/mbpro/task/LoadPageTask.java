/*
 * Loads one page by uuid from the main data of the data source when called, and returns the
 * Page.load result unchanged; unlike the folder tasks, it neither checks nor modifies the page.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

public class LoadPageTask implements Callable<Page> {

	private final IDataSource ds;
	private final String pageUuid;

	public LoadPageTask(IDataSource ds, String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	@Override
	public final Page call() throws Exception {
		final XMainData mainData = ds.getMainData();
		return Page.load(mainData, pageUuid);
	}

}
