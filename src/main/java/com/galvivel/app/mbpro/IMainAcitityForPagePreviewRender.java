/*
 * Gives page preview rendering its data source and preview view; both getters may throw
 * MyNullPointerException.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.preview.IPagePreviewView;

public interface IMainAcitityForPagePreviewRender {
	public IDataSource getDataSource() throws MyNullPointerException;
	public IPagePreviewView getPagePreviewView() throws MyNullPointerException;
}
