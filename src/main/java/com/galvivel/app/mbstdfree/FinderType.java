package com.galvivel.app.mbstdfree;

/**
 * PRIMARY is the value resolved from strings. NONE is never produced by FinderTypeResolver.
 */
enum FinderType {
	PRIMARY, NONE;
}
