/*
 * Writes one page and everything under it as gzip-compressed UTF-8 JSON of the form
 * {"list":[record,...]}, the same format DataParseForCloud reads. The records come from
 * DataSaveHelper2 through a DataSaveClosure.
 */
package com.galvivel.app.mbpro.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

public class DataSaveForCloud {
	private static String ENC = "UTF-8";

	private final Context ctx;

	public DataSaveForCloud(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Exceptions are swallowed. Closing the PrintWriter in finally also closes the gzip stream,
	 * which finishes the compressed output.
	 */
	public final void proc(String pageUuid, File file) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new OutputStreamWriter(
					new GZIPOutputStream(new FileOutputStream(file)), ENC));
			createJson(new MyPrintWriter2(pw), pageUuid);
			pw.flush();
		} catch (Exception e) {
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	private void createJson(IPrintWriterOrStringBuffer2 pw, String pageUuid) {

		pw.print("{");
		pw.print("\"list\":[");

		DataSaveClosure cl = new DataSaveClosure(pw);

		DataSaveHelper2 dsh = new DataSaveHelper2(ctx);
		dsh.proc(pageUuid, cl);

		// Every record is followed by a comma, so the last one must be removed before the array is
		// closed.
		pw.removeLastComma();
		pw.print("]");
		pw.print("}");
		pw.flush();
	}
}
