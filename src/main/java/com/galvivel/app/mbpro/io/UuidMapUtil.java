/*
 * Maps each uuid to a fresh random one when refresh is on, giving the same replacement for
 * repeated inputs until clear is called. With refresh off, every uuid is returned unchanged.
 */
package com.galvivel.app.mbpro.io;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UuidMapUtil {

	private Map<String, String> mMap;
	private boolean mRefresh;

	UuidMapUtil(boolean refresh) {
		mMap = new HashMap<String, String>();
		mRefresh = refresh;
	}

	public String getUuid(String uuid) {
		if (mRefresh) {
			String result = mMap.get(uuid);
			if (result == null) {
				result = UUID.randomUUID().toString();
				mMap.put(uuid, result);
			}
			return result;
		} else {
			return uuid;
		}
	}

	public void clear() {
		mMap.clear();
	}
}
