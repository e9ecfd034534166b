package com.galvivel.app.mbstdfree;

/**
 * PRIMARY is the value resolved from strings. ARCHIVE and NONE are never produced by
 * FinderTypeResolver.
 */
enum FinderType {
	PRIMARY, ARCHIVE, NONE;
}
