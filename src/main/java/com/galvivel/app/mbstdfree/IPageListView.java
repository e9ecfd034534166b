/*
 * Page list contract: a thumbnail finder view that also exposes its data source, finder type,
 * adapter setter and selected page UUID.
 */
package com.galvivel.app.mbstdfree;

import android.widget.ListAdapter;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.lib.thumbnail.IThumbnailFinderView;

interface IPageListView extends IThumbnailFinderView {
	IDataSource getDataSource() throws MyNullPointerException;

	FinderType getFinderType();

	void setAdapter(ListAdapter adapter);
	
	String getSelectedPageUuid();
}
