/*
 * Second-stage thumbnail job that checks whether the stored bitmap is still current. It renders
 * and reports a fresh bitmap only when the cache manager says the stored one is old or not found,
 * and does nothing for other statuses. Its reports never ask for a further update.
 */
package com.galvivel.lib.thumbnail;

public abstract class BitmapCreator2 extends AbstractBitmapCreator {

	private final IThumbnailItem mItem;

	public BitmapCreator2(IThumbnailItem item,
			ThumbnailCacheManager manager, int width, int height,
			BitmapCreatorObserver ob) {
		super(manager, width, height, ob);
		mItem = item;
	}

	@Override
	public final void run() {
		BitmapObject bitmapObject = getThumbnailCacheManager()
				.getBitmapCacheStep2(mItem, getWidth(), getHeight());
		if (bitmapObject.getStatus() == BitmapObject.STATUS_OK_CACHE_IS_LATEST) {
			// nothing to do
		} else if (bitmapObject.getStatus() == BitmapObject.STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD) {
			getBitmapCreatorObserver().call(
					createBitmap(mItem, bitmapObject), false, mItem);
		} else if (bitmapObject.getStatus() == BitmapObject.STATUS_NOT_FOUND) {
			getBitmapCreatorObserver().call(
					createBitmap(mItem, bitmapObject), false, mItem);
		}
	}
}
