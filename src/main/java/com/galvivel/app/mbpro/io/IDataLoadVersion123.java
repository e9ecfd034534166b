/*
 * Contract for loading a Page from a gzip-compressed file or stream, with a separate preProc step
 * and a doCancel to request a stop.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.model.Page;

import java.io.File;
import java.util.zip.GZIPInputStream;

public interface IDataLoadVersion123 {
	public Page proc(File file);

	public Page mainProc(GZIPInputStream is);

	public void preProc(GZIPInputStream is);

	public void doCancel();

}
