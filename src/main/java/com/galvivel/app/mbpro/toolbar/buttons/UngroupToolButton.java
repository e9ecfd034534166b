/*
 * Supplies this toolbar button's icon, creating one UngroupIcon on the first getIcon call and
 * returning that instance afterwards.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.UngroupIcon;

public class UngroupToolButton extends IconToolButton {
	private AbstractIcon _icon;


	final protected AbstractIcon getIcon() {
		if (_icon == null) {
			_icon = new UngroupIcon();
		}
		return _icon;
	}


}
