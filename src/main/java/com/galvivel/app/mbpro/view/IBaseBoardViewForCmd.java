/*
 * Gives command objects access to the board's database executor, data source, current page, main
 * data and two controllers. Besides these accessors, its only action is a request to redraw in the
 * optimized way.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewControllerForCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.ExecutorService;

public interface IBaseBoardViewForCmd {
	public ExecutorService getDbService();
    IDataSource getDataSource();
    Page getPage();
    XMainData getMainData();
	void doDrawAsOptimized();
	IBaseEditorViewControllerForCmd getBaseEditorViewControllerForCmd();
    IMapViewControllerForCmd getMapViewControllerForCmd();
}
