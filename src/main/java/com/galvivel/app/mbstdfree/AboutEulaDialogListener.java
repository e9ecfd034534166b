/*
 * Callback carrying a single boolean result.
 */
package com.galvivel.app.mbstdfree;

public interface AboutEulaDialogListener {
	public void result(boolean flg);
}
