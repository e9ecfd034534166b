/*
 * Result of a thumbnail cache lookup: a status code plus, depending on that code, a cached bitmap
 * or the item's latest update time. The factory methods fix which fields are set: OK_CACHED
 * carries only a bitmap, not-found and cache-is-old carry only the update time, and
 * cache-is-latest carries neither.
 */
package com.galvivel.lib.thumbnail;

import android.graphics.Bitmap;

public class BitmapObject {

	/**
	 * Creator jobs compare these codes with ==; any status other than OK_CACHED makes
	 * BitmapCreator1 render, while BitmapCreator2 renders only for the old and not-found codes.
	 */
	public static int STATUS_OK_CACHED = 0;
	public static int STATUS_OK_CACHE_IS_LATEST = 11;
	public static int STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD = 101;
	public static int STATUS_NOT_FOUND = 102;

	private int status;
	private Bitmap bitmap;
	/**
	 * Boxed so it can be null, as it is for the cached and latest results.
	 */
	private Long latestUpdateTime;

	public BitmapObject(int status, Bitmap bitmap, Long latestUpdateTime) {
		this.status = status;
		this.bitmap = bitmap;
		this.latestUpdateTime = latestUpdateTime;
	}

	public static BitmapObject getInstanceAsOkCached(Bitmap bitmap) {
		return new BitmapObject(STATUS_OK_CACHED, bitmap, null);
	}

	public static BitmapObject getInstanceAsOKCacheIsLatest() {
		return new BitmapObject(STATUS_OK_CACHE_IS_LATEST, null, null);
	}

	public static BitmapObject getInstanceAsNotFound(Long latestUpdateTime) {
		return new BitmapObject(STATUS_NOT_FOUND, null, latestUpdateTime);
	}

	public static BitmapObject getInstanceAsOKHaveToUpdateBecaseOfCacheIsOld(
			Long latestUpdateTime) {
		return new BitmapObject(
				STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD, null,
				latestUpdateTime);
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Long getLatestUpdateTime() {
		return latestUpdateTime;
	}

	public final void setLatestUpdateTime(Long latestUpdateTime) {
		this.latestUpdateTime = latestUpdateTime;
	}

	@Override
	public String toString() {
		return "bitmap-object : status=" + this.status;
	}

}
