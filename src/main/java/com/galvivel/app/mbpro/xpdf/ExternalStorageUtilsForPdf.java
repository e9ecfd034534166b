/*
 * Resolves where PDF export output goes, based on the home directories reported by the injected
 * storage helper. The final PDF is placed in a "pdf" subdirectory of the home directory under a
 * random UUID name. The temporary HTML file uses a fixed name in the internal home directory and
 * is marked for deletion when the JVM exits. Both methods throw ExternalStorageNotFoundException
 * when the home directory is null.
 */
package com.galvivel.app.mbpro.xpdf;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;

import java.io.File;
import java.util.UUID;

/**
 * removable storage (SD/USB)に関連するユーティリティです。
 * 
 * 
 */
public class ExternalStorageUtilsForPdf {

	private IExternalStorageUtils2 mExternalStorageUtils2;

	public ExternalStorageUtilsForPdf(IExternalStorageUtils2 externalStorageUtils2) {
		this.mExternalStorageUtils2 = externalStorageUtils2; 
	}

	/**
	 * Returns null when there is no home directory; otherwise creates the "pdf" subdirectory on
	 * first use so callers get a directory that exists.
	 */
	private File getExportPdfDir() {
		File r;
		if (mExternalStorageUtils2.getHomeDir() == null) {
			r = null;
		} else {
			r = new File(mExternalStorageUtils2.getHomeDir(), "pdf");
			if (!r.exists()) {
				r.mkdirs();
			}
		}
		return r;
	}

	/**
	 * PDF出力用ファイルを返します。注意: ファイルを実体化しません。
	 * 
	 * @return
	 * @throws ExternalStorageNotFoundException
	 */
	public File createExportPdfFile() throws ExternalStorageNotFoundException {
		if (getExportPdfDir() == null) {
			throw new ExternalStorageNotFoundException();
		}
		// Each call produces a new name, the UUID text plus ".pdf", so repeated exports do not
		// overwrite one another.
		String uuid = UUID.randomUUID().toString();
		File r = new File(getExportPdfDir(), uuid + ".pdf");

		return r;
	}

	public File createExportPdfWorkHtmlFile()
			throws ExternalStorageNotFoundException {
		// Availability is judged by the home directory, even though the file itself goes into the
		// internal home directory.
		if(this.mExternalStorageUtils2.getHomeDir() == null) {
			throw new ExternalStorageNotFoundException();
		}
		// The name is fixed, so every call returns the same path and a later export reuses and
		// overwrites the same work file.
		File r = new File(this.mExternalStorageUtils2.getInternalHomeDir(),
				"pdf_export_tmp.html");
		// 終了時の削除を要求
		r.deleteOnExit();
		return r;
	}


}
