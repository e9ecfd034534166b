/*
 * Single callback that receives NodeEditorViewControllerStateChangeEvent notifications.
 */
package com.galvivel.app.mbpro.event;

public interface NodeEditorViewControllerStateChangeListener {
	public void stateChanged(NodeEditorViewControllerStateChangeEvent e);
}
