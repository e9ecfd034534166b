/*
 * Callback through which a thumbnail view is asked to redraw.
 */
package com.galvivel.lib.thumbnail;

public interface ThumbnailViewObserver {
    void invalidate();
}
