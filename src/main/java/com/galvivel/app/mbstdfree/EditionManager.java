/*
 * Fixed edition flags: this build is the free edition, capped at 10 pages.
 */
package com.galvivel.app.mbstdfree;

class EditionManager {
	static final boolean isFreeEdition() {
		return true;
	}
	static final int getMaxPageCountForFreeEdition() {
		return 10;
	}
}
