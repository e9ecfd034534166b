/*
 * Sets fill on in the constructor, then creates one RedoIcon2 on the first getIcon call and
 * returns that instance on later calls.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.RedoIcon2;

public class RedoToolButton extends IconToolButton {
	
	private AbstractIcon _icon;


	public RedoToolButton() {
		super();
		setFill(true);
	}


	@Override
	final protected AbstractIcon getIcon() {
		if (_icon==null){
			_icon = new RedoIcon2();
		}
		return _icon;
	}


}
