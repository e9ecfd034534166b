/*
 * Checks ThumbnailCacheManager against ThumbnailCacheProvider, taking the item's latest update
 * time from a test field so the cache can be made out of date on demand.
 */
package com.galvivel.app.mbstdfree.db.provider;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.galvivel.lib.thumbnail.BitmapObject;
import com.galvivel.lib.thumbnail.IThumbnailItem;
import com.galvivel.lib.thumbnail.ThumbnailCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheProviderTest {
	/**
	 * Returned by the overridden getLatestUpdateTime; raising it makes a stored thumbnail out of
	 * date.
	 */
	private long latest;

	@Test
	public void storedThumbnailIsFoundAndRefreshedWhenTheItemChanges() {
		final ThumbnailCacheManager manager = new ThumbnailCacheManager(RuntimeEnvironment.getApplication(),
				() -> ThumbnailCacheProvider.getContentUri()) {
			@Override
			protected long getLatestUpdateTime(IThumbnailItem item) {
				return latest;
			}
		};
		final IThumbnailItem item = () -> "page-1";
		final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		latest = 100;
		assertEquals(BitmapObject.STATUS_NOT_FOUND, manager.getBitmapCacheStep2(item, 40, 30).getStatus());
		// The insert records update time 100 from the not-found object, which matches latest, so
		// step 2 then reports the cache as latest.
		manager.insertBitmapCache(item, BitmapObject.getInstanceAsNotFound(latest), 40, 30, bitmap);
		assertEquals(BitmapObject.STATUS_OK_CACHE_IS_LATEST, manager.getBitmapCacheStep2(item, 40, 30).getStatus());

		// Raising latest to 200, past the stored 100, makes step 2 report the cache as old.
		// Updating with that returned object brings the cache current again.
		latest = 200;
		final BitmapObject old = manager.getBitmapCacheStep2(item, 40, 30);
		assertEquals(BitmapObject.STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD, old.getStatus());
		manager.updateBitmapCache(item, old, 40, 30, bitmap);
		assertEquals(BitmapObject.STATUS_OK_CACHE_IS_LATEST, manager.getBitmapCacheStep2(item, 40, 30).getStatus());
		assertEquals(BitmapObject.STATUS_OK_CACHED, manager.getBitmapCacheStep1(item, 40, 30).getStatus());
	}
}
