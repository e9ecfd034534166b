package com.galvivel.app.mbpro.cmd;

/**
 * Called after add, undo, redo or clear on a CmdService.
 */
public interface CmdServiceChangeListener {
	void stateChanged(CmdServiceChangeEvent evt);
}
