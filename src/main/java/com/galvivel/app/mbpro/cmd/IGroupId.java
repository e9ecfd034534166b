package com.galvivel.app.mbpro.cmd;

import java.util.List;

public interface IGroupId {

	/**
	 * True for a temporary group. MoveGroupCmd refuses to build for such a group.
	 */
	public boolean isTemporary();

	/**
	 * return current group's Uuid
	 */
	public String getGroupUuid();

	/**
	 * return current group's stroke Uuid list
	 */
	public List<String> getStrokeUuidList();

}
