/*
 * Holds a context and a content URI, and lazily acquires one ContentProviderClient for that URI.
 * The client is reused until releaseContentProviderClient releases it and clears the field, so the
 * next get acquires a new one.
 */
package com.galvivel.app.mbpro.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class XMainData {
	private final Uri _uri;

	private final Context _ctx;

	private ContentProviderClient _client;

	public final Context getContext(){
		return _ctx;
	}

	public final ContentResolver getContentResolver() {
		return _ctx.getContentResolver();
	}
	public final Uri getUri() {
		return _uri;
	}
	public XMainData(Context ctx, Uri uri) {
		_ctx = ctx;
		_uri = uri;
	}

	public final ContentProviderClient getContentProviderClient() {

		// acquireContentProviderClient returns null when no provider matches the URI; the field
		// then stays null, and the next call tries again.
		if (_client == null) {
			_client = _ctx.getContentResolver().acquireContentProviderClient(_uri);
		}
		return _client;
	}

	public void releaseContentProviderClient() {
		if (_client != null) {
			_client.release();
			_client = null;
		}
	}
}
