/*
 * Base for commands that act on the board view, giving them access to the view and to its main
 * data.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

abstract class BaseCmd extends AbstractCmd {
	private final IBaseBoardViewForCmd mMainView;

	protected final IBaseBoardViewForCmd getMainView() {
		return mMainView;
	}

	BaseCmd(final IBaseBoardViewForCmd mainView) {
		mMainView = mainView;
	}

	/**
	 * Reads the main data through the view on each call, not from a cached copy.
	 */
	protected final XMainData getMainData() {
		return mMainView.getMainData();
	}
}
