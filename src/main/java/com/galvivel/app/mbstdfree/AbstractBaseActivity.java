/*
 * Base activity that gives closure-style access to the data source, pages, page list view and
 * preview view, plus cached device UUID and directory lookups. Each doGet method fetches its
 * object and passes it to the closure. If the fetch or the closure throws MyNullPointerException,
 * the call is silently abandoned. Directories and the device UUID are resolved lazily and cached
 * per instance. onDestroy empties and removes the temp directory, then destroys the data source.
 */
package com.galvivel.app.mbstdfree;

import android.app.Activity;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.utils.ConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;

import java.io.File;

/**
 * 共通的な処理を提供します。
 * 
 * 
 *
 */
abstract class AbstractBaseActivity extends Activity implements IMainActivity {

	protected final boolean isFreeEdition() {
		return EditionManager.isFreeEdition();
	}

	private String _deviceUuid;

	/**
	 * データソースを処理します。
	 * 
	 * @param closure
	 */
	protected final void doGetDataSource(IDataSourceClosure closure){
		// The try also covers closure.call, so a MyNullPointerException thrown inside the closure
		// is swallowed the same way as a failed lookup.
		try {
			IDataSource ds = getDataSource();
			closure.call(ds);
		} catch (MyNullPointerException e) {}
	}

	/**
	 * データソースから読み込んだページ情報を処理します。
	 * 
	 * @param cl
	 * @param pageUuid
	 */
	protected final void doGetPageInstanceFrom(IPageClosure cl, String pageUuid) {
		try {
			cl.call(loadPageInstanceFrom(pageUuid));
		} catch(MyNullPointerException e) {}
	}

	/**
	 * ページ一覧ビューを処理します。
	 * 
	 * @param cl
	 */
	protected final void doGetPageListView(IPageListViewClosure cl) {
		try {
			cl.call(getPageListView());
		} catch(MyNullPointerException e) {}
	}

	
	/**
	 * ページプレビュービューを処理します。
	 * 
	 * @param cl
	 */
	protected final void doGetPagePreviewView(IPagePreviewViewClosure cl) {
		try {
			cl.call(getPagePreviewView());
		} catch(MyNullPointerException e) {}
	}

	protected final String getDeviceUuid(){
		// The UUID is read once from ConfigService and then reused for the lifetime of this
		// activity instance.
		if(this._deviceUuid == null){
			this._deviceUuid = new ConfigService(getApplicationContext()).getDeviceUuid();
		}
		return this._deviceUuid;
	}

	protected File[] getMbFilesInDocumentsDir() {
		File documentsDir = getDocumentsDir();
		// An empty array is returned rather than null when the directory is unavailable, so
		// callers can iterate without a null check on that path.
		return documentsDir!=null?documentsDir.listFiles(ExternalStorageUtils.MB_FILE_FILTER):new File[]{};
	}
	protected File[] getMbFilesInImportDir() {
		File importDir = ExternalStorageUtils.getImportDir();
		return importDir!=null?importDir.listFiles(ExternalStorageUtils.MB_FILE_FILTER):new File[]{};
	}

	private File _documentsDir;
	protected final File getDocumentsDir(){
		// A null result is not cached, so the lookup repeats on every call until a directory is
		// found.
		if(this._documentsDir == null) {
			this._documentsDir = ExternalStorageUtils.getDocumentsDir();
		}
		return this._documentsDir;
	}

	protected static boolean isDocumentsDirEnabled() {
		// Queries storage afresh on each call; being static, it cannot use the per-instance cache.
		return ExternalStorageUtils.getDocumentsDir() != null;
	}

	private File _tmpDir;
	protected final File getTmpDir() {
		if (this._tmpDir == null) {
			// The directory lives in app-private internal storage and is created on first request.
			this._tmpDir = new File(getFilesDir(), "_tmp_");
			this._tmpDir.mkdirs();
		}
		return this._tmpDir;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the directory was never requested, this call creates it only for it to be deleted
		// just below.
		File dir = getTmpDir();
		if(dir.exists()) {
			// Deletion goes one level deep, so the final delete of the directory succeeds only if
			// every entry inside was removed.
			for(File f:dir.listFiles()){ f.delete(); }
			dir.delete();
		}
		
		// データソースの破棄
		doGetDataSource(new IDataSourceClosure() {
			
			@Override
			public void call(IDataSource ds) {
				ds.onDestroy();
			}
		});
	}

// abstract
	protected abstract Page loadPageInstanceFrom(String pageUuid) throws MyNullPointerException;
	protected abstract PageListView getPageListView() throws MyNullPointerException;

}
