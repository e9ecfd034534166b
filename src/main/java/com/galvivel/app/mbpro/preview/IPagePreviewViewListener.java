/*
 * Callback that receives a string command from a page preview view.
 */
package com.galvivel.app.mbpro.preview;

public interface IPagePreviewViewListener {
	void actionPerformed(String command);
}
