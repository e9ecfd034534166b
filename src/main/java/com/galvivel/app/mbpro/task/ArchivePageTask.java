/*
 * Folder-move task that sends the given page to the archive by returning Page.FOLDER_ID_ARCHIVE to
 * the shared call() logic.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

public class ArchivePageTask extends AbstractChangeFolderIdTask {

	public ArchivePageTask(IDataSource ds, String pageUuid) {
		super(ds, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_ARCHIVE;
	}

}
