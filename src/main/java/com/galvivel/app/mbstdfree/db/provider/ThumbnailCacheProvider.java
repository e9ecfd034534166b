package com.galvivel.app.mbstdfree.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galvivel.lib.thumbnail.ThumbnailCacheTable;

/**
 * The rows of MyDbHelper's thumbnail_cache table, one image per uuid and size.
 */
public class ThumbnailCacheProvider extends ContentProvider {

	private static final String AUTHORITY = "com.galvivel.app.mbstdfree.thumbnailcache";

	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ThumbnailCacheTable.TABLE_NAME);

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	private MyDbHelper mDbHelper;

	@Override
	public boolean onCreate() {
		mDbHelper = MyDbHelper.getInstance(getContext());
		return true;
	}

	private SQLiteDatabase getDatabase() {
		return mDbHelper.getWritableDatabase();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return getDatabase().query(ThumbnailCacheTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(ThumbnailCacheTable.TABLE_NAME, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getDatabase().update(ThumbnailCacheTable.TABLE_NAME, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getDatabase().delete(ThumbnailCacheTable.TABLE_NAME, selection, selectionArgs);
	}

}
