/*
 * Receives the swatch MyColorChooserView has just made its only selection.
 */
package com.galvivel.app.mbpro.pen;

interface MyColorChooserViewListener {
	void checked(MyColorButton button);
}
