/*
 * Receives save progress as a float ratio; DataSaveVersion122 uses a no-op observer when none is
 * given.
 */
package com.galvivel.app.mbpro.io;

public interface IProgressObserver {
	public void callbackProgress(float ratio);
}
