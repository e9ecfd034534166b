/*
 * Moves one page into a folder: call() loads the page by uuid from the main data, sets the folder
 * id that the subclass returns from getFolderId(), stamps the folderId update time and saves the
 * page back.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;

import java.util.concurrent.Callable;

abstract class AbstractChangeFolderIdTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final String pageUuid;

	AbstractChangeFolderIdTask(IDataSource ds, String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	abstract protected int getFolderId();

	@Override
	public Boolean call() throws Exception {
		final Page page = Page.load(ds.getMainData(), pageUuid);
		// When Page.load returns null nothing is written, yet call() still returns true.
		if (page != null) {
			page.setFolderId(getFolderId());
			page.updateUpdateTime(PageItemKey.folderId);
			page.save(ds.getMainData());
		}
		return true;
	}

}
