/*
 * Adds to commands a save path for nodes, run on the view's database service.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.task.SaveNodeTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

abstract class AbstractNodeBaseCmd extends BaseCmd {

	AbstractNodeBaseCmd(final IBaseBoardViewForCmd mainView) {
		super(mainView);
	}

	/**
	 * The update time is stamped before submitting, so the saved row carries it. The call returns
	 * without waiting for the save.
	 */
	protected final void saveNodeWithAsync(final Node node) {
		node.updateUpdateTime();

		getMainView().getDbService().submit(new SaveNodeTask(getMainView().getDataSource(), node));
	}

}
