/*
 * Checked exception carrying an empty message, created only through its package-private
 * constructor.
 */
package com.galvivel.app.mbpro.view;

@SuppressWarnings("serial")
class AnyCenterNodesNotFoundException extends Exception {
	AnyCenterNodesNotFoundException(){
		super("");
	}
}
