/*
 * Holds the group id chosen for copying and reports whether it can be pasted.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.cmd.IGroupId;

public interface IGroupCopyPasteManager {
	IGroupId getGroupId();

	void setGroupId(IGroupId groupId);

	boolean isEnabled();
}
