/*
 * Resolves PNG output files in a "png" subdirectory of the home directory taken from the injected
 * storage helper, creating that subdirectory if it is missing. Each returned file gets a random
 * UUID name with a ".png" suffix and is not created on disk. A null home directory raises
 * ExternalStorageNotFoundException.
 */
package com.galvivel.app.mbpro.xpng;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;
import com.galvivel.app.mbpro.xpdf.ExternalStorageNotFoundException;

import java.io.File;
import java.util.UUID;

/**
 * removable storage (SD/USB)に関連するユーティリティです。
 * 
 * 
 */
public class ExternalStorageUtilsForPng {

	private IExternalStorageUtils2 mExternalStorageUtils2;

	public ExternalStorageUtilsForPng(
			IExternalStorageUtils2 externalStorageUtils2) {
		this.mExternalStorageUtils2 = externalStorageUtils2;
	}

	private File getExportPngDir() {
		File r;
		if (mExternalStorageUtils2.getHomeDir() == null) {
			r = null;
		} else {
			r = new File(mExternalStorageUtils2.getHomeDir(), "png");
			if (!r.exists()) {
				r.mkdirs();
			}
		}
		return r;
	}

	/**
	 * PNG出力用ファイルを返します。注意: ファイルを実体化しません。
	 * 
	 * @return
	 * @throws ExternalStorageNotFoundException
	 */
	public File createExportPngFile() throws ExternalStorageNotFoundException {
		// The directory lookup runs again when the file is built, which re-queries the home
		// directory and repeats the existence check.
		if (getExportPngDir() == null) {
			throw new ExternalStorageNotFoundException();
		}
		String uuid = UUID.randomUUID().toString();
		File r = new File(getExportPngDir(), uuid + ".png");
		return r;
	}


}
