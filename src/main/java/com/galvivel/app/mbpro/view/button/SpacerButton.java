package com.galvivel.app.mbpro.view.button;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.DummyIcon;

/**
 * Icon button whose icon is one DummyIcon, created on first use and drawn through IconButton like
 * any other icon.
 */
public class SpacerButton extends IconButton {

	private DummyIcon _icon;
	

	@Override
	public final AbstractIcon getIcon() {
		if( _icon==null ) {
			_icon = new DummyIcon();
		}
		return _icon;
	}

}
