/*
 * Cancellation contract: doCancel requests a stop, and isCanceled reports whether one was
 * requested.
 */
package com.galvivel.app.mbpro.io;

public interface ICancelable {
	public void doCancel();

	public boolean isCanceled();
}
