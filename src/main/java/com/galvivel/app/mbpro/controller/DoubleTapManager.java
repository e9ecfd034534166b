/*
 * An AbstractTimeKeeper built with the fixed value 1000L.
 */
package com.galvivel.app.mbpro.controller;

class DoubleTapManager extends AbstractTimeKeeper {

	DoubleTapManager() {
		super(1000L);
	}
}
