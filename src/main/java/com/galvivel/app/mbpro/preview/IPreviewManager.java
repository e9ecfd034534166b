/*
 * Single-method contract through which preview work can be canceled.
 */
package com.galvivel.app.mbpro.preview;

public interface IPreviewManager {

	public void doCancel();

}
