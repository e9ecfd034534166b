/*
 * Supplies this toolbar button's icon, creating one AddCenterNodeIcon on the first getIcon call
 * and returning that instance afterwards.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.AddCenterNodeIcon;

public class AddCenterNodeToolButton extends IconToolButton {

	private AbstractIcon _icon;


	@Override
	final protected AbstractIcon getIcon() {
		if (_icon == null) {
			_icon = new AddCenterNodeIcon();
		}
		return _icon;
	}


}
