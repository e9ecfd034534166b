/*
 * State change event raised by a BaseEditorViewController. Its private constructor leaves
 * getInstanceAsGroupSelectionChangeEvent as the only way to create one, so
 * TYPE_GROUP_SELECTION_CHANGE is the only type ever produced, and the controller is read back
 * through getBaseEditorViewController.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.controller.BaseEditorViewController;

public class NodeEditorViewControllerStateChangeEvent {
	public static int TYPE_GROUP_SELECTION_CHANGE =0;

	private BaseEditorViewController nodeEditorViewController;
	private int type;

	public BaseEditorViewController getBaseEditorViewController() {
		return this.nodeEditorViewController;
	}

	public int getType() {
		return type;
	}

	public static NodeEditorViewControllerStateChangeEvent getInstanceAsGroupSelectionChangeEvent(
			BaseEditorViewController view) {
		return new NodeEditorViewControllerStateChangeEvent(view,
				TYPE_GROUP_SELECTION_CHANGE);
	}

	private NodeEditorViewControllerStateChangeEvent(
			BaseEditorViewController view, int type) {
		this.nodeEditorViewController = view;
		this.type = type;
	}
}
