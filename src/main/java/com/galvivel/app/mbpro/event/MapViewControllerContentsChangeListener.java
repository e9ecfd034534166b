/*
 * Argument-free callback signalling that a map view controller's contents changed.
 */
package com.galvivel.app.mbpro.event;

public interface MapViewControllerContentsChangeListener {
	public void contentsChanged();
}
