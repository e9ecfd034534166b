package com.galvivel.app.mbpro.view.button;

/**
 * Adds a selected flag to the base button contract.
 */
public interface ISelectableBaseButton extends IBaseButton {
	
	void setSelected(boolean selected);
	boolean isSelected();
	

}
