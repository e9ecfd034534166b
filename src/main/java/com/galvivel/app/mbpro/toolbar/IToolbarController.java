package com.galvivel.app.mbpro.toolbar;

/**
 * Toolbar controllers that can sit on either side of the view and refresh their buttons' enabled
 * state.
 */
public interface IToolbarController {

	/**
	 * 
	 * @return if this controller exist in left position
	 */
	public boolean isPositionLeft();

	/**
	 * 
	 * @param bLeft
	 *            true if this controller exist in left position
	 */
	public void setPositionLeft(boolean bLeft);

	/**
	 * update button state
	 */
	public void updateToolbarState();

}
