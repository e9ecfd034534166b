/*
 * Access to main data and the database executor, with lifecycle hooks.
 */
package com.galvivel.app.mbpro.db;

import java.util.concurrent.ExecutorService;

public interface IDataSource {
	public XMainData getMainData();
	public ExecutorService getDbService();
	public void onPause();
	public void onDestroy();
}
