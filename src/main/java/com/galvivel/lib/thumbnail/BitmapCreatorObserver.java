package com.galvivel.lib.thumbnail;

import android.graphics.Bitmap;

/**
 * Called on executor threads, not the UI thread; bitmap may be null.
 */
public interface BitmapCreatorObserver {

	/**
	 * a variable updateAgainFlag is true, this creator starts another update
	 * task.
	 */
	void call(Bitmap bitmap, boolean updateAgainFlag, IThumbnailItem item);

}
