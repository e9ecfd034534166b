/*
 * Holds the shared state of background thumbnail jobs: the cache manager, the target size and the
 * observer that receives the finished bitmap. Subclasses supply run and createBitmap.
 */
package com.galvivel.lib.thumbnail;

import android.graphics.Bitmap;

abstract class AbstractBitmapCreator implements RunnableAndCancelable {

	private ThumbnailCacheManager _manager;
	private final int _width;
	private final int _height;
	private final BitmapCreatorObserver _ob;

	private boolean cancel;

	@Override
	public final boolean isCancel() {
		return this.cancel;
	}

	protected final ThumbnailCacheManager getThumbnailCacheManager() {
		return _manager;
	}

	protected final int getWidth() {
		return _width;
	}

	protected final int getHeight() {
		return _height;
	}

	protected final BitmapCreatorObserver getBitmapCreatorObserver() {
		return _ob;
	}

	public AbstractBitmapCreator(ThumbnailCacheManager manager, int width,
			int height, BitmapCreatorObserver ob) {
		_manager = manager;
		_width = width;
		_height = height;
		_ob = ob;
	}

	/**
	 * Called from a subclass's run with the item and the result of the cache lookup; it may return
	 * null, and that null is passed on to the observer as is.
	 */
	protected abstract Bitmap createBitmap(IThumbnailItem item,
			BitmapObject bitmapObj);

}
