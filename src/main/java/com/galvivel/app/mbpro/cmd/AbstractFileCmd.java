/*
 * Builds a page's ".mb" file inside a directory, named after the page uuid.
 */
package com.galvivel.app.mbpro.cmd;

import java.io.File;

abstract class AbstractFileCmd {

	protected static File createMbFile(final File dir, final String pageUuid) {
		return new File(dir, pageUuid + ".mb");
	}

}
