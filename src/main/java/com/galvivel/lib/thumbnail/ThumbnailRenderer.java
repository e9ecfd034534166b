/*
 * Produces an item's thumbnail bitmap at a given size, using its cache result and a task.
 */
package com.galvivel.lib.thumbnail;

import android.graphics.Bitmap;

public interface ThumbnailRenderer{
    Bitmap createBitmap(IThumbnailItem item, BitmapObject bitmapObj,
            int thumbnailWidth, int thumbnailHeight, 
            RunnableAndCancelable task) throws Exception;
}
