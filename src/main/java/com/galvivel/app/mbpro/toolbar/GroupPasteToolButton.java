/*
 * Toolbar button whose icon is a GroupPasteIcon; it passes a group and its paths through to that
 * icon, or clears them.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.view.button.icon.GroupPasteIcon;

import java.util.List;

// don't make it public
class GroupPasteToolButton extends XxxIconToolButton {

	GroupPasteToolButton() {
		super(new GroupPasteIcon());
	}

	final void setGroupAndPathList(final IGroupForCell group,
			final List<Path> pathList) {
		// The cast holds because the constructor always supplies a GroupPasteIcon.
		GroupPasteIcon gpIcon = (GroupPasteIcon) getIcon();
		gpIcon.setGroupAndPathList(group, pathList);
	}

	final void clearGroupAndPathList() {
		GroupPasteIcon gpIcon = (GroupPasteIcon) getIcon();
		gpIcon.clearGroupAndPathList();
	}

}
