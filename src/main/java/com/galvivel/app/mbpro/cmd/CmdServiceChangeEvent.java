package com.galvivel.app.mbpro.cmd;

/**
 * Event that names the CmdService whose history has changed.
 */
public class CmdServiceChangeEvent {

	CmdService source;

	public CmdService getSource() {
		return source;
	}

	public void setSource(CmdService source) {
		this.source = source;
	}

	public CmdServiceChangeEvent(CmdService source) {
		this.source = source;
	}

}
