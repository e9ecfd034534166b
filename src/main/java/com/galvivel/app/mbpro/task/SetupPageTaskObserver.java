/*
 * Callback that SetupPageTask invokes once it has finished creating node cells for a page.
 */
package com.galvivel.app.mbpro.task;

public interface SetupPageTaskObserver {

	abstract public void done();

}
