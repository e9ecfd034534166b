/*
 * Supplies this toolbar button's icon, creating one MenuIcon on the first getIcon call and
 * returning that instance afterwards.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.MenuIcon;

public class OpenCloseMenuToolButton extends IconToolButton {
	private AbstractIcon _icon;


	final protected AbstractIcon getIcon() {
		if (_icon == null) {
			_icon = new MenuIcon();
		}
		return _icon;
	}


}
