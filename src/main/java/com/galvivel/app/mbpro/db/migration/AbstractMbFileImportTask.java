package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.io.DataMeta;
import com.galvivel.app.mbpro.io.DataMetaReader;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;

import java.io.File;

/**
 * Imports each given .mb file into the data source. The file's metadata is read first and handed,
 * together with a progress observer, to DataLoadDefaultVersion123, and the file is then moved to
 * the import backup directory. Progress is published as pairs: the overall percentage of files
 * finished, and the loader's progress within the current file.
 */
public abstract class AbstractMbFileImportTask extends
		AsyncTask<Void, Integer, Boolean> {

	private final IDataSource ds;
	private int currentProgress;
	private int total;
	private final File[] mbFiles;

	public AbstractMbFileImportTask(final File[] mbFiles, final IDataSource ds) {
		this.mbFiles = mbFiles;
		this.ds = ds;
	}

	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		currentProgress = 0;
		total = mbFiles.length;

		for (int i = 0; i < total; i++) {
			final File mbFile = mbFiles[i];
			final DataMeta dataMeta = new DataMetaReader().read(mbFile);
			// A file whose metadata can't be read is skipped: it is not loaded, not moved and not
			// counted.
			if (dataMeta != null) {
				IProgressObserver pob = new IProgressObserver() {
					@Override
					public void callbackProgress(float progress) {
						// The overall value still reflects only earlier files, and the loader's
						// progress is truncated to an int in the second slot.
						publishProgress(calcProgressValue(), (int) progress);
					}
				};
				new DataLoadDefaultVersion123(ds, pob, dataMeta).proc(mbFile);
				// The file is moved only after loading, so it leaves the import source once
				// imported.
				ExternalStorageUtils.moveToImportBackupDir(mbFile);
				currentProgress++;
				this.publishProgress(calcProgressValue(), 0);
			}
		}

		return true;
	}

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
