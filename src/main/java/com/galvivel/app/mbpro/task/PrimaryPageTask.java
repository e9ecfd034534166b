/*
 * Folder-move task that returns the given page to the primary folder by supplying
 * Page.FOLDER_ID_PRIMARY to the shared call() logic.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

public class PrimaryPageTask extends AbstractChangeFolderIdTask {

	public PrimaryPageTask(IDataSource ds, String pageUuid) {
		super(ds, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_PRIMARY;
	}

}
