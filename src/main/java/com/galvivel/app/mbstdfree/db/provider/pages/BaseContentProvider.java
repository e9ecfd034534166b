/*
 * Base for the app's content providers: subclasses give an authority and a content URI, and the
 * MIME types for list and single-item results are built from that authority.
 */
package com.galvivel.app.mbstdfree.db.provider.pages;

import android.content.ContentProvider;
import android.net.Uri;

abstract class BaseContentProvider extends ContentProvider {

	protected abstract String getAuthority();

	protected abstract Uri getContentUri();

	protected String getContentType() {
		// For an authority a.b this yields vnd.android.cursor.dir/a.b, and the item variant below
		// yields vnd.android.cursor.item/a.b.
		return "vnd.android.cursor.dir/" + this.getAuthority();
	}

	protected String getContentItemType() {
		return "vnd.android.cursor.item/" + this.getAuthority();
	}

}
