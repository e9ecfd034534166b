/*
 * Outcome of one group copy: its identity, the new Group (null for a temporary group) and the
 * copied strokes.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.List;

class CopyGroupClosureResult {
	IGroupId groupId;
	Group group;
	List<Stroke> strokeList;

	public IGroupId getGroupId() {
		return groupId;
	}

	public void setGroupId(IGroupId groupId) {
		this.groupId = groupId;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setStrokeList(List<Stroke> strokeList) {
		this.strokeList = strokeList;
	}

	/**
	 * Never returns null: a missing list is replaced by an empty one and kept.
	 */
	List<Stroke> getStrokeList() {
		if (strokeList == null) {
			strokeList = new ArrayList<Stroke>();
		}

		return strokeList;
	}

	CopyGroupClosureResult(IGroupId groupId, Group group,
			List<Stroke> strokeList) {
		this.groupId = groupId;
		this.group = group;
		this.strokeList = strokeList;
	}

}
