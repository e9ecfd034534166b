/*
 * Receives conversion progress as a percentage from 0 toward 100.
 */
package com.galvivel.app.mbpro.classic;

public interface IProgressObserver {
    public void publishProgress(float percent);
}
