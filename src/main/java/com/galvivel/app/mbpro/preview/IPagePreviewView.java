/*
 * Preview view contract: show a page by uuid from a data source, clear, redraw, notify listeners
 * and cancel through IPreviewManager.
 */
package com.galvivel.app.mbpro.preview;

import android.app.Activity;

import com.galvivel.app.mbpro.db.IDataSource;

public interface IPagePreviewView extends IPreviewManager {

	public void clear(Activity a);

	public void invalidate();

	public void setPage(IDataSource ds, String pageUuid, Activity activity);

	public void addListener(IPagePreviewViewListener listener);
}
