package com.galvivel.app.mbstdfree.db.provider;

import android.net.Uri;

import com.galvivel.lib.thumbnail.ThumbnailCacheTable;

/**
 * The rows of MyDbHelper's thumbnail_cache table, one image per uuid and size.
 */
public class ThumbnailCacheProvider extends MyDbTableProvider {

	private static final String AUTHORITY = "com.galvivel.app.mbstdfree.thumbnailcache";

	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ThumbnailCacheTable.TABLE_NAME);

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	public ThumbnailCacheProvider() {
		super(ThumbnailCacheTable.TABLE_NAME, CONTENT_URI);
	}

}
