/*
 * Exposes an executor for thumbnail bitmap jobs and a bitmap cache, the two resources that
 * AbstractThumbnailView.setup takes.
 */
package com.galvivel.lib.thumbnail;

import com.galvivel.lib.thumbnail.utils.BitmapCache;

import java.util.concurrent.ExecutorService;

public interface IThumbnailFinderView {

	ExecutorService getThumbnailBitmapCreatorExecutorService();

	BitmapCache getThumbnailBitmapCache();

}
