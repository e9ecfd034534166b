/*
 * Callback carrying a single boolean result.
 */
package com.galvivel.app.mbstdfree;

public interface AboutPremiumDialogListener {
	public void result(boolean flg);
}
