package com.galvivel.app.mbstdfree.db.provider.pages;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.XPagesConstants;

/**
 * The page list rows, kept in the xpages table of MainData. Cursors watch CONTENT_URI and every
 * write that changes rows notifies it, so the finder reloads after a pin, copy, rename or delete.
 */
public class PagesProvider extends BaseContentProvider {

	private static final String AUTHORITY = "com.galvivel.app.mbstdfree.pages";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + XPagesConstants.TABLE_NAME);

	private MainData mMainData;

	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}

	@Override
	protected Uri getContentUri() {
		return CONTENT_URI;
	}

	@Override
	public boolean onCreate() {
		mMainData = MainData.getInstance(getContext());
		return true;
	}

	private SQLiteDatabase getDatabase() {
		return mMainData.getWritableDatabase();
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(getContentUri(), null);
	}

	@Override
	public String getType(Uri uri) {
		return getContentType();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = getDatabase().query(XPagesConstants.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), getContentUri());
		return c;
	}

	/**
	 * Returns null when the row is not stored, e.g. a second row for a uuid.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(XPagesConstants.TABLE_NAME, null, values);
		if (id < 0) {
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(getContentUri(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDatabase().update(XPagesConstants.TABLE_NAME, values, selection, selectionArgs);
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDatabase().delete(XPagesConstants.TABLE_NAME, selection, selectionArgs);
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

}
