/*
 * Base for map-view node commands, which find node cells by uuid through the view's map
 * controller.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

abstract class BaseMapViewCmd extends AbstractNodeBaseCmd {

	BaseMapViewCmd(final IBaseBoardViewForCmd mainView) {
		super(mainView);
	}

	/**
	 * The lookup happens at call time, so commands hold uuids rather than cell references.
	 */
	protected final INodeCell findNodeCell(final String nodeUuid) {
		return getMainView().getMapViewControllerForCmd().findNodeCell(
				nodeUuid);
	}
}
