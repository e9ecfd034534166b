/*
 * An AbstractTimeKeeper built with the fixed value 200L.
 */
package com.galvivel.app.mbpro.controller;

class StylusTapManager extends AbstractTimeKeeper {

	StylusTapManager() {
		super(200L);
	}
}
