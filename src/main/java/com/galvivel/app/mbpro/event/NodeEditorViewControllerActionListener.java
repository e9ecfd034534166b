/*
 * Single callback that receives NodeEditorViewControllerActionEvent notifications.
 */
package com.galvivel.app.mbpro.event;

public interface NodeEditorViewControllerActionListener {
	public void actionPerformed(NodeEditorViewControllerActionEvent e);
}
