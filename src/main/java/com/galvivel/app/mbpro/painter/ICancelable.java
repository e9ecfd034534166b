/*
 * Cancellation flag: one side requests cancel, and long-running work polls isCanceled.
 */
package com.galvivel.app.mbpro.painter;

interface ICancelable {
	void cancel();
	boolean isCanceled();
}
