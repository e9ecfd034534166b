/*
 * Checked exception with a fixed message and no cause or custom text.
 */
package com.galvivel.app.mbpro.cmd;

public class CmdNotSupportException extends Exception {
	public CmdNotSupportException() {
		super("cmd not support exception");
	}

}
