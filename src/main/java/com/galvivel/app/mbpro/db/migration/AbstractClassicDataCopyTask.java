/*
 * Unpacks a zip of JSON page files in the background, converts each one to an .mb file with
 * ConvUtil, and loads each resulting .mb file into the data source. Progress is published as a 0
 * to 100 percentage, with the converter's own progress placed inside the current file's share. On
 * both normal completion and cancellation the temp and import directories are emptied and removed,
 * so both are scratch space for this task only.
 */
package com.galvivel.app.mbpro.db.migration;

import android.os.AsyncTask;

import com.galvivel.app.mbpro.classic.ConvUtil;
import com.galvivel.app.mbpro.classic.IProgressObserver;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.utils.ZipReadUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class AbstractClassicDataCopyTask extends
		AsyncTask<Void, Integer, Boolean> {
	private final File zipFile;
	private final File tmpDir;
	private final File importDir;
	private final String deviceUuid;
	private final IDataSource ds;
	private int currentProgress;
	private int total;

	public AbstractClassicDataCopyTask(final File zipFile, final File tmpDir,
			final File importDir, final String deviceUuid, final IDataSource ds) {
		this.zipFile = zipFile;
		this.tmpDir = tmpDir;
		this.importDir = importDir;
		this.deviceUuid = deviceUuid;
		this.ds = ds;
	}

	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		tmpDir.mkdirs();
		importDir.mkdirs();

		currentProgress = 0;
		try {
			final int maxCount = -1;
			final List<File> jsonFileList = new ZipReadUtils(tmpDir).read(
					zipFile, maxCount);
			// total is the divisor for both progress calculations; an empty zip leaves the loop
			// body unrun, so neither calculation happens.
			total = jsonFileList.size();
			for (final File jsonFile : jsonFileList) {

				// After cancellation the remaining files are skipped, but the counter still
				// advances and progress is still published for each one.
				if (!isCancelled()) {
					// The page uuid is the file name without its trailing ".json", so "abc.json"
					// gives "abc" and the converter writes "abc.mb" into importDir.
					final String pageUuid = jsonFile.getName().replaceAll(
							".json$", "");
					final String mbFileName = pageUuid + ".mb";
					final File mbFileToImport = new File(importDir, mbFileName);

					new ConvUtil().proc(jsonFile, mbFileToImport, deviceUuid,
							new IProgressObserver() {

								@Override
								public void publishProgress(final float progress) {
									AbstractClassicDataCopyTask.this
											.publishProgress(calcProgressValue(progress));
								}
							});
					// The page is loaded only when the converter actually produced the .mb file.
					if (mbFileToImport.exists()) {
						new DataLoadDefaultVersion123(ds)
								.proc(mbFileToImport);
					}
				}
				currentProgress++;
				this.publishProgress(calcProgressValue());
			}
		} catch (final IOException ex) {
			// A read failure is logged and the task returns false.
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private int calcProgressValue() {
		return (int) ((float) currentProgress * 100.0f / (float) total);
	}

	/**
	 * Places converter progress (0 to 100) within the current file's share. For example, with
	 * total 4 and currentProgress 1 the share runs from 25 to 50, so a progress of 40 gives 0.4 *
	 * 25 + 25 = 35.
	 */
	private int calcProgressValue(final float progress) {
		final float t = total;
		final float progressValue0 = (float) currentProgress * 100.0f / t;
		final float progressValue1 = (float) (currentProgress + 1) * 100.0f / t;
		final float d = progressValue1 - progressValue0;
		return (int) ((progress / 100.0f) * d + progressValue0);
	}

	protected void onCancelled() {
		onDestroy();
	}

	protected void onPostExecute(final Boolean result) {
		onDestroy();
	}

	/**
	 * Only direct entries are deleted before each directory itself is removed.
	 */
	private void onDestroy() {
		if (tmpDir.listFiles() != null) {
			for (final File f : tmpDir.listFiles()) {
				f.delete();
			}
		}
		tmpDir.delete();

		if (importDir.listFiles() != null) {
			for (final File f : importDir.listFiles()) {
				f.delete();
			}
		}
		importDir.delete();
	}
}
