/*
 * Writes thumbnail bitmaps through the Context's ContentResolver, at the URI the IThumbnailDb
 * gives, with rows keyed by item uuid and pixel size. insertBitmapCache adds a new row.
 * updateBitmapCache replaces the image and update time of the row matching uuid, width and height.
 * Both first encode the bitmap as PNG, and write nothing if the item is null or encoding fails.
 */
package com.galvivel.lib.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

abstract class AbstractThumbnailCacheManager {

	private final Context mCtx;
	private final IThumbnailDb mDb;

	protected final Context getContext() {
		return this.mCtx;
	}

	protected final IThumbnailDb getThumbnailDb() {
		return this.mDb;
	}

	AbstractThumbnailCacheManager(Context ctx, IThumbnailDb db) {
		mCtx = ctx;
		mDb = db;
	}

	public final void insertBitmapCache(IThumbnailItem item,
			BitmapObject bitmapObj, int width, int height, Bitmap bitmap) {
		if (item == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; a false result skips the
		// database write entirely.
		boolean res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		if (res) {
			ContentValues values = new ContentValues();
			values.put("uuid", item.getUuid());
			values.put("w", width);
			values.put("h", height);
			values.put("img", bytes.toByteArray());
			// The update time stored with the image is the one carried in the BitmapObject from
			// the cache lookup, and it may be null.
			values.put("updateTime",
					bitmapObj.getLatestUpdateTime());
			getContext().getContentResolver().insert(getThumbnailDb().getUri(),
					values);
		}
	}

	public final void updateBitmapCache(IThumbnailItem item,
			BitmapObject bitmapObj, int width, int height, Bitmap bitmap) {
		if (item == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		if (res) {
			ContentValues values = new ContentValues();
			values.put("img", bytes.toByteArray());
			values.put("updateTime",
					bitmapObj.getLatestUpdateTime());
			// @formatter:off
			StringBuffer sb = new StringBuffer();
			// The uuid goes in as a bound argument, while width and height are appended as literal
			// integers; for 64x48 the clause is uuid=? and w=64 and h=48.
			sb.append("uuid").append("=?");
			sb.append(" and ");
			sb.append("w").append("=").append(width);
			sb.append(" and ");
			sb.append("h").append("=").append(height);
			String where = sb.toString();
			String[] selectionArgs = { item.getUuid() };
			getContext().getContentResolver().update(getThumbnailDb().getUri(),
					values, where, selectionArgs);
			// @formatter:on
		}

	}
}
