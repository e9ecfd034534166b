package com.galvivel.app.mbstdfree.db.provider;

import android.net.Uri;

/**
 * The rows of MyDbHelper's local_files table: pages, nodes, strokes and groups as JSON.
 */
public class LocalFileProvider extends MyDbTableProvider {

	private static final String AUTHORITY = "com.galvivel.app.mbstdfree.localfiles";

	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MyDbHelper.LocalFileTable.TABLE_NAME);

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	public LocalFileProvider() {
		super(MyDbHelper.LocalFileTable.TABLE_NAME, CONTENT_URI);
	}

}
