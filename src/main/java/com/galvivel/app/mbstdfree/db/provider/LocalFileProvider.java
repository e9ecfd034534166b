package com.galvivel.app.mbstdfree.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The rows of MyDbHelper's local_files table: pages, nodes, strokes and groups as JSON. The
 * projection goes to SQLite as given, so callers may ask for expressions like "Max(updateTime)".
 */
public class LocalFileProvider extends ContentProvider {

	private static final String AUTHORITY = "com.galvivel.app.mbstdfree.localfiles";

	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MyDbHelper.LocalFileTable.TABLE_NAME);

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
		return getDatabase().query(MyDbHelper.LocalFileTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Returns null when the row is not stored, e.g. a second row for a uuid.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(MyDbHelper.LocalFileTable.TABLE_NAME, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getDatabase().update(MyDbHelper.LocalFileTable.TABLE_NAME, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getDatabase().delete(MyDbHelper.LocalFileTable.TABLE_NAME, selection, selectionArgs);
	}

}
