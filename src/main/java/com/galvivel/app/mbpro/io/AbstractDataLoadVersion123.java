/*
 * Loads a gzip-compressed file into a Page by reading it twice: a first pass gives a fresh
 * decompressing stream to preProc, then a second pass reopens the file and gives a new stream to
 * mainProc, whose result is returned. Subclasses supply both passes and store records through the
 * save helpers, which all write to the data source's main data.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

abstract class AbstractDataLoadVersion123 implements IDataLoadVersion123 {

	protected static final String ENC = "UTF-8"; //$NON-NLS-1$

	private final IDataSource mDs;

	protected final IDataSource getDataSource() {
		return mDs;
	}

	private boolean canceled ;
	
	AbstractDataLoadVersion123(final IDataSource ds) {
		mDs = ds;
	}
	
	protected final boolean isCanceled() {
		return false ;
	}

	@Override
	public final void doCancel() {
		canceled = true ;
	}

	@Override
	public final Page proc(File inputFile) {

		IDataLoadProcClosure preProcClosure = new PreProc();
		/** First pass over the file. **/
		proc(inputFile, preProcClosure);

		// Each pass opens its own stream, so the second pass starts again at the beginning of the
		// file.
		MainProc mainProc = new MainProc();
		/** Second pass builds the page. **/
		proc(inputFile, mainProc);

		// If opening or reading fails in the main pass, the page is never set and null is
		// returned.
		return mainProc.getPage();
	}

	private void proc(File inputFile,
			IDataLoadProcClosure procClosure) {
			GZIPInputStream inGzipStream = null;
			FileInputStream fileStream = null;
			try{
				fileStream = new FileInputStream(inputFile);
				inGzipStream = new GZIPInputStream(fileStream);
				procClosure.call(inGzipStream);
			} catch(IOException e){
				// The I/O error ends this pass without being passed on, so the caller cannot tell
				// a failed pass from a finished one.
				return ;
			} finally{
				// Closing the gzip stream also closes the file stream under it; the file stream is
				// closed on its own only when the gzip wrapper could not be built.
				if(inGzipStream != null){
					try {
						inGzipStream.close() ;
					} catch (IOException e1) {
						// ignore
					}
				} else if(fileStream != null){
					try {
						fileStream.close() ;
					} catch (IOException e2) {
						// ignore
					}
				}
			}
	}

	private static interface IDataLoadProcClosure {
		public void call(final GZIPInputStream gzipInputStream);
	}

	private class MainProc implements IDataLoadProcClosure {
		private Page page;

		Page getPage() {
			return page;
		}

		@Override
		public void call(final GZIPInputStream gzipInputStream) {
			page = mainProc(gzipInputStream);
		}
	}

	private class PreProc implements IDataLoadProcClosure {
		@Override
		public void call(final GZIPInputStream gzipInputStream) {
			preProc(gzipInputStream);
		}
	}

	private static final int DEFAULT_TOTAL_COUNT = 100 ;
	/**
	 * Falls back to 100 when no metadata is given.
	 */
	protected static int getItemTotalCount(final DataMeta dataMeta){
		if(dataMeta == null){
			return DEFAULT_TOTAL_COUNT ;
		} else {
			return dataMeta.getItemTotalCount() ;
		}
		
	}
	
	protected void save(final Page page) {
		page.save(mDs.getMainData());
	}

	protected void save(final Node node) {
		node.save(mDs.getMainData());
	}

	protected void save(final Stroke stroke) {
		stroke.save(mDs.getMainData());
	}

	protected void save(final Group group) {
		group.save(mDs.getMainData());
	}

}
