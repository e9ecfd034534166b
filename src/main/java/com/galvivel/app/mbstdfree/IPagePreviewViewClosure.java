/*
 * Single-method callback that receives an IPagePreviewView to act on.
 */
package com.galvivel.app.mbstdfree;

import com.galvivel.app.mbpro.preview.IPagePreviewView;

interface IPagePreviewViewClosure {
	void call(IPagePreviewView pagePreviewView);
}
