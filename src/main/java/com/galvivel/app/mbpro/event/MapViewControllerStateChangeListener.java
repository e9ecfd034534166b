/*
 * Single callback that receives MapViewControllerStateChangeEvent notifications.
 */
package com.galvivel.app.mbpro.event;

public interface MapViewControllerStateChangeListener {
	public void stateChanged(MapViewControllerStateChangeEvent e);
}
