/*
 * Supplies the content provider URI where thumbnail rows are written.
 */
package com.galvivel.lib.thumbnail;

import android.net.Uri;

public interface IThumbnailDb {
	public Uri getUri();
}
