package com.galvivel.app.mbpro.db.migration;

import android.content.Context;
import android.os.AsyncTask;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.old.io.DataSaveVersion122;
import com.galvivel.app.mbpro.old.model.CancelChecker;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.PageLoadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Copies pages from the old database into the data source. Each page delivered by
 * Page.loadForDataCopy is written to an .mb file in the db-upgrade workspace with the old saver,
 * then loaded through DataLoadDefaultVersion123, and this task serves as the loader's
 * CancelChecker. After a page is copied, its .mb file is overwritten as a marker, and a file that
 * already exists makes a later run skip that page, so an interrupted migration resumes where it
 * stopped. After a normal finish the workspace is removed, which ends the "upgrading" state
 * reported by DataChkUtils.
 */
public abstract class AbstractDataCopyTask extends
		AsyncTask<Void, Integer, Boolean> implements CancelChecker {

	private final IDataSource ds;
	private final File workspaceDir;
	private final MainData mainData;
	private final DataSaveVersion122 dataSaver;
	/**
	 * Holds the file currently being written, so onCancelled can delete a partial one.
	 */
	private File currentMbFile;

	private long currentProgress;
	private long total;

	public AbstractDataCopyTask(Context ctx, IDataSource ds) {
		this.ds = ds;
		this.mainData = MainData.getInstance(ctx);
		this.dataSaver = new DataSaveVersion122(mainData);
		this.workspaceDir = DataChkUtils.getWorkspaceDir(ctx);
	}

	@Override
	protected void onPreExecute() {
		workspaceDir.mkdirs();
	}

	private File createMbFile(Page page) {
		return new File(workspaceDir, page.getUuid() + ".mb");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		currentProgress = 0;
		// When the old database has no pages, loading is skipped entirely and the task still
		// returns true.
		total = DataChkUtils.getPageCountInOldDb(mainData);
		if (total > 0) {
			Page.loadForDataCopy(mainData, this, new PageLoadObserver() {

				@Override
				public void loaded(Page page, boolean finished) {
					if (!isCancelled()) {
						currentMbFile = createMbFile(page);
						// An existing file means an earlier run already copied this page.
						if (!currentMbFile.exists()) {
							dataSaver.proc(page, currentMbFile);
							com.galvivel.app.mbpro.db.model.Page newPage = new DataLoadDefaultVersion123(
									ds).proc(currentMbFile);
							if (newPage != null && newPage.isRemoved()) {
								// 論理的削除はされるものの
								// config上trashにいるわけでないので
								// folderIdからtrashに移動させる
								newPage.setRemoved(false);
								newPage.setFolderId(com.galvivel.app.mbpro.db.model.Page.FOLDER_ID_TRASH);
								newPage.save(ds.getMainData());
							}
							makeItEmpty(currentMbFile);// コピー完了の目印として空ファイルにしておく。
						}

						currentProgress++;
						// For example, with total 8, the third page gives 3 * 100 / 8 = 37 after
						// truncation.
						final float t = total;
						final int progressValue = (int) ((float) currentProgress
								* 100.0f / t);
						publishProgress(progressValue);
					}
				}
			});
		}

		return true;
	}

	/**
	 * ファイルの中身を空にする。
	 */
	private static void makeItEmpty(File file) {
		try {
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8"));
			pw.println("");
			pw.close();
		} catch (IOException ignore) {
		}
	}

	@Override
	protected void onCancelled() {
		if (currentMbFile != null && currentMbFile.exists()) {
			currentMbFile.delete();// ファイル生成中の中途半端なファイルを残さない。
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Only direct files are deleted before the directory is removed.
		if (workspaceDir.exists()) {
			for (File f : workspaceDir.listFiles()) {
				f.delete();
			}
			workspaceDir.delete();
		}
	}

}
