/*
 * Argument-free callback signalling that an editor view controller's contents changed.
 */
package com.galvivel.app.mbpro.event;

public interface EditorViewControllerContentsChangeListener {
	public void contentsChanged();
}
