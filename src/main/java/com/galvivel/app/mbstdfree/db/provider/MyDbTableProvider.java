package com.galvivel.app.mbstdfree.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The rows of one MyDbHelper table. The projection goes to SQLite as given, so callers may ask
 * for expressions like "Max(updateTime)".
 */
abstract class MyDbTableProvider extends ContentProvider {

	private final String mTableName;

	private final Uri mContentUri;

	private MyDbHelper mDbHelper;

	MyDbTableProvider(String tableName, Uri contentUri) {
		mTableName = tableName;
		mContentUri = contentUri;
	}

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
		return getDatabase().query(mTableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Returns null when the row is not stored, e.g. a second row for a uuid.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(mTableName, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(mContentUri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getDatabase().update(mTableName, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getDatabase().delete(mTableName, selection, selectionArgs);
	}

}
