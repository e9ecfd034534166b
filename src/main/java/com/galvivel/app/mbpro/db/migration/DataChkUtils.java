package com.galvivel.app.mbpro.db.migration;

import android.content.Context;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.DataHelper;

import java.io.File;

/**
 * Static helpers for migration. They locate the db-upgrade workspace under the old-style home
 * directory and treat its existence as an upgrade in progress. They also count pages in the new
 * and old stores through their respective DataHelper classes.
 */
public class DataChkUtils {

	private static File getHomeDirAsNewStyle(Context ctx) {
		return ExtraStorageUtilsOldStyle.getHomeDir();
	}

	/**
	 * db-upgradeフォルダの取得。
	 */
	public static File getWorkspaceDir(Context ctx) {
		// When the home directory is null (storage not mounted, or the folder could not be
		// created), the File(File, String) constructor ignores the null parent and yields the
		// relative path "db-upgrade".
		return new File(getHomeDirAsNewStyle(ctx), "db-upgrade");
	}

	/**
	 * db-upgradeフォルダが存在する場合はtrue。<br/>
	 */
	public static boolean underDatabaseUpgrading(Context ctx) {
		// AbstractDataCopyTask creates this directory before copying and removes it after a normal
		// finish, so its presence marks an unfinished copy.
		File workspaceDir = getWorkspaceDir(ctx);
		return workspaceDir.exists();
	}

	/**
	 * 新方式（db）にページが存在する場合はtrue。
	 * 
	 * @see #getPageCountInNewDb
	 */
	public static boolean isAnyPagesOnNewDb(XMainData mainData) {
		return getPageCountInNewDb(mainData) > 0;
	}

	/**
	 * 新方式（db）のページ件数を取得する。
	 */
	public static int getPageCountInNewDb(XMainData mainData) {
		int count = DataHelper.getPagesRowCount(mainData, true);
		return count;
	}

	/**
	 * 旧方式（旧db）にページが存在する場合はtrue。
	 * 
	 * @see #getPageCountInOldDb
	 */
	public static boolean isAnyPagesOnOldDb(MainData mainData) {
		return getPageCountInOldDb(mainData) > 0;
	}

	/**
	 * 旧方式のデータ件数を取得する。
	 */
	public static long getPageCountInOldDb(MainData mainData) {
		// The count comes from the old model's DataHelper, not the one used for the new database.
		long count = com.galvivel.app.mbpro.old.model.DataHelper
				.getPagesRowCount(mainData, true);
		return count;
	}

}
