/*
 * Told by MyToggleButtonGroup which button became checked, after the others were unchecked.
 */
package com.galvivel.app.mbpro.pen;

interface MyToggleButtonGroupListener {
	void checked(MyToggleButton button);
}
