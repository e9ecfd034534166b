/*
 * Carries a board view action to BoardViewActionListener: an integer type taken from the TYPE_
 * constants, plus an optional payload of a pen color button index or a group cell, which is set
 * after construction.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.view.IGroupCell;

public class BoardViewActionEvent {
	public static int TYPE_PAGE_LOADED = 0;
	public static int TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED = 1;
	public static int TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED = 2;
	public static int TYPE_GROUP_DOUBLE_TAP_ACTION = 3;

	private int type;
	/**
	 * Both payload fields keep their Java defaults, 0 and null, unless the matching setter is
	 * called after the constructor.
	 */
	private int penColorButtonIndex;
	private IGroupCell groupCell;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BoardViewActionEvent(int type){
		this.type = type;
	}

	public void setPenColorButtonIndex(int index){
		this.penColorButtonIndex = index;
	}

	public int getPenColorButtonIndex(){
		return penColorButtonIndex;
	}
	
	public void setGroupCell(IGroupCell groupCell){
		this.groupCell= groupCell;
	}
	public IGroupCell getGroupCell(){
		return groupCell;
	}

}
