/*
 * Single-method callback that receives a CmdEvent through actionPerformed.
 */
package com.galvivel.app.mbpro.cmd;

public interface CmdListener {
	void actionPerformed(CmdEvent evt);
}
