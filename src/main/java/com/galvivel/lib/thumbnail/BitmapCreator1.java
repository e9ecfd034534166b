/*
 * First-stage thumbnail job: it asks the cache manager for a stored bitmap and, on a hit, reports
 * it with the update-again flag set; for any other status it renders a new bitmap through
 * createBitmap and reports that without the flag.
 */
package com.galvivel.lib.thumbnail;

public abstract class BitmapCreator1 extends AbstractBitmapCreator {

	private final IThumbnailItem mItem;

	public BitmapCreator1(IThumbnailItem item,
			ThumbnailCacheManager manager, int width, int height,
			BitmapCreatorObserver ob) {
		super(manager, width, height, ob);
		mItem = item;
	}

	@Override
	public final void run() {
		BitmapObject bitmapObj1 = getThumbnailCacheManager()
				.getBitmapCacheStep1(mItem, getWidth(), getHeight());
		if (bitmapObj1.getStatus() == BitmapObject.STATUS_OK_CACHED) {
			getBitmapCreatorObserver().call(bitmapObj1.getBitmap(), true, mItem);
		} else {
			getBitmapCreatorObserver().call(
					createBitmap(mItem, bitmapObj1), false, mItem);
		}
	}
}
