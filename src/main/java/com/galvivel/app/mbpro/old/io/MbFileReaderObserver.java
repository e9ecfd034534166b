/*
 * Receives the page, then each item read from an .mb file, then the end signal.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.old.model.IData;

public interface MbFileReaderObserver {
	void callback(IData data);

	void finished(String pageUuid);
}
