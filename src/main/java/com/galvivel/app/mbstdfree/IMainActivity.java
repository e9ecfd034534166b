/*
 * Main activity contract: the preview-render contract plus the finder type, a layout inflater and
 * the application context.
 */
package com.galvivel.app.mbstdfree;

import android.content.Context;
import android.view.LayoutInflater;

import com.galvivel.app.mbpro.IMainAcitityForPagePreviewRender;

public interface IMainActivity extends IMainAcitityForPagePreviewRender {
	FinderType getFinderType();

	LayoutInflater getLayoutInflater();

	Context getApplicationContext();
}
