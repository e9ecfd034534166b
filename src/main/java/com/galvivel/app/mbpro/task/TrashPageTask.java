/*
 * Folder-move task that sends the given page to the trash by returning Page.FOLDER_ID_TRASH to the
 * shared call() logic.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

public class TrashPageTask extends AbstractChangeFolderIdTask {

	public TrashPageTask(IDataSource ds, String pageUuid) {
		super(ds, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_TRASH;
	}

}
