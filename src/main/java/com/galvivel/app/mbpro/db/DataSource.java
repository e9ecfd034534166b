/*
 * Lazily creates one XMainData for the local file provider's content URI and one single-thread
 * executor for database work. onPause and onDestroy both shut the executor down and release the
 * provider client; the next getDbService call then makes a new executor.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;
import android.net.Uri;

import com.galvivel.app.mbstdfree.db.provider.LocalFileProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSource implements IDataSource{

	private XMainData _mainData;
	private ExecutorService _dbService;
	private final Context _context;

	public DataSource(Context context){
		_context = context;
	}

	@Override
	public final XMainData getMainData() {
		if (_mainData == null) {

			Uri _contentUri = LocalFileProvider.getContentUri();
			_mainData = new XMainData(_context, _contentUri);
		}
		return _mainData;
	}

	@Override
	public final ExecutorService getDbService() {
		if (_dbService == null) {
			_dbService = Executors.newSingleThreadExecutor();
		}
		return _dbService;
	}

	@Override
	public final void onPause() {
		onDestroy();
	}

	@Override
	public final void onDestroy() {
		if (_dbService != null) {
			_dbService.shutdown();
			_dbService = null;
		}

		// Goes through getMainData, so this creates the XMainData first if it was never requested.
		getMainData().releaseContentProviderClient();
	}

}
