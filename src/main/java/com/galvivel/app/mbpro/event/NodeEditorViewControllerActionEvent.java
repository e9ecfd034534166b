/*
 * Action event from a node editor view controller, sent to NodeEditorViewControllerActionListener.
 * The setters are private, so each of the three static factories builds an empty instance and
 * fills in only what its type needs. Editor mode change sets no payload, back to map sets a Node,
 * and group double tap sets an IGroupCell. Any field a factory does not set stays null.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IGroupCell;

public class NodeEditorViewControllerActionEvent {
	/**
	 * TYPE_BACK_TO_MAP_ACTION shares the value 0 with the int field's default before setType runs.
	 */
	public static int TYPE_BACK_TO_MAP_ACTION = 0;
	public static int TYPE_GROUP_DOUBLE_TAP_ACTION = 1;
	public static int TYPE_EDITOR_MODE_CHANGE_ACTION = 2;

	private int type;
	private Node node;
	private IGroupCell groupCell;

	public final int getType() {
		return type;
	}

	private void setType(int type) {
		this.type = type;
	}

	public final Node getNode() {
		return node;
	}

	private void setNode(Node node) {
		this.node = node;
	}

	public final IGroupCell getGroupCell() {
		return groupCell;
	}

	private void setGroupCell(IGroupCell groupCell) {
		this.groupCell = groupCell;
	}

	static public NodeEditorViewControllerActionEvent getInstanceAsEditorModeChange() {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setType(TYPE_EDITOR_MODE_CHANGE_ACTION);
		return e;
	}

	static public NodeEditorViewControllerActionEvent getInstanceAsBackToMap(
			Node n) {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setNode(n);
		e.setType(TYPE_BACK_TO_MAP_ACTION);
		return e;
	}

	static public NodeEditorViewControllerActionEvent getInstanceAsGroupDoubleTap(
			IGroupCell groupCell) {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setGroupCell(groupCell);
		e.setType(TYPE_GROUP_DOUBLE_TAP_ACTION);
		return e;
	}
}
