/*
 * Event object carrying one command, set and read through its accessors.
 */
package com.galvivel.app.mbpro.cmd;

public class CmdEvent {
	public ICmd getCommand() {
		return command;
	}

	public void setCommand(ICmd command) {
		this.command = command;
	}

	ICmd command;
}
