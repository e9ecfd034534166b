/*
 * Makes its buttons mutually exclusive: it registers itself on each button, and when one is
 * selected it deselects every other.
 */
package com.galvivel.app.mbpro.view.button;

import java.util.List;

public class ButtonGroup implements ButtonChangeListener {

	private final List<AbstractBaseButton> mButtonList;
	
	
	public ButtonGroup(List<AbstractBaseButton> buttonList) {
		super();
		mButtonList = buttonList;
		
		for( final AbstractBaseButton b: mButtonList ) {
			b.addChangeListener(this);
		}
	}

	
	@Override
	public final void buttonSelected(AbstractBaseButton b) {
		for( final AbstractBaseButton mB: mButtonList ) {
			// Identity check skips the newly selected button; setSelected(false) fires no
			// callback, so this loop does not recurse.
			if(b != mB) {
				mB.setSelected(false);
			}
		}
	}
	
}
