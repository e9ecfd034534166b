package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;

import java.io.File;
import java.util.List;

/**
 * Writes each page named by uuid to "<uuid>.mb" in the external export directory using
 * DataSaveVersion122. Subclasses supply loadPageInstanceFrom, which turns a uuid into a Page.
 * Progress is published as an overall percentage paired with a second value of 0.
 */
public abstract class AbstractMbFileExportTask extends
		AsyncTask<Void, Integer, Boolean> {

	private final IDataSource ds;
	private int currentProgress;
	private int total;
	private final List<String> pageUuidList;

	public AbstractMbFileExportTask(final List<String> pageUuidList,
			final IDataSource ds) {
		this.pageUuidList = pageUuidList;
		this.ds = ds;
	}

	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		currentProgress = 0;
		total = pageUuidList.size();

		for (int i = 0; i < total; i++) {
			String pageUuid = pageUuidList.get(i);
			final Page page = loadPageInstanceFrom(pageUuid);
			// A uuid that yields no page is skipped and not counted, so the final progress can
			// stay below 100.
			if (page != null) {
				final File saveFile = new File(ExternalStorageUtils.getExportDir(),
						pageUuid + ".mb");
				new DataSaveVersion122(ds, true).proc(page, saveFile);
				currentProgress++;
				this.publishProgress(calcProgressValue(), 0);
			}
		}

		return true;
	}

	/**
	 * Returning null skips that uuid.
	 */
	protected abstract Page loadPageInstanceFrom(String pageUuid);
	private int calcProgressValue() {
		return (int) ((float) currentProgress * 100.0f / (float) total);
	}

	protected void onCancelled() {
		onDestroy();
	}

	protected void onPostExecute(final Boolean result) {
		onDestroy();
	}

	private void onDestroy() {
	}
}
