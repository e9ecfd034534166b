package com.galvivel.app.mbpro.view.button;

/**
 * Callback that AbstractBaseButton fires when a button becomes selected.
 */
public interface ButtonChangeListener {
	
	void buttonSelected(AbstractBaseButton b);

}
