/*
 * Writes a page as gzip-compressed UTF-8 JSON: one object whose "header" member is built by a Gson
 * JsonWriter from the page's fields, and whose "list" array is filled by DataSaveHelper through a
 * DataSaveClosure. All text goes through MyPrintWriter2, which holds back the last printed piece
 * so that the comma after the final list entry can be dropped before the closing brackets. The
 * file overloads delete the file on any failure, while the stream overloads wrap failures in a
 * RuntimeException. The saver passes itself to DataSaveHelper as its ICancelable.
 */
package com.galvivel.app.mbpro.io;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DataSaveVersion122 implements ICancelable {

	private static String ENC = "UTF-8";

	private boolean canceled;

	final IDataSource dataSource;
	/**
	 * Handed to DataSaveHelper.setContainsRemoved before each save; the one-argument constructor
	 * sets it to false.
	 */
	final boolean containsRemoved;

	public DataSaveVersion122(IDataSource dataSource) {
		this(dataSource, false);
	}

	public DataSaveVersion122(IDataSource dataSource, boolean containsRemoved) {
		this.dataSource = dataSource;
		this.containsRemoved = containsRemoved;
	}

	@Override
	public void doCancel() {
		canceled = true;
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * No-op observer used by the overloads that take none, so the helper always gets a non-null
	 * observer.
	 */
	private static IProgressObserver EMPTY_PROGRESS_OBSERVER = new IProgressObserver() {
		@Override
		public void callbackProgress(float ratio) {
		}
	};

	/**
	 * to file
	 * 
	 * @param page
	 * @param file
	 */
	public final void proc(Page page, File file) {
		proc(page, file, EMPTY_PROGRESS_OBSERVER);
	}

	/**
	 * to file
	 * 
	 * @param page
	 * @param file
	 * @param obs
	 */
	public final void proc(Page page, File file, IProgressObserver obs) {
		// Any exception, including a failure to open the file, ends the call without notice and
		// deletes the partial file.
		try {
			// The stream overload closes the PrintWriter, which also closes the gzip and file
			// streams and writes the gzip trailer; a RuntimeException it throws lands in the catch
			// below.
			proc(page, new GZIPOutputStream(new FileOutputStream(file)), obs);
		} catch (Exception e) {
			file.delete();
		}
	}

	/**
	 * to outputstream
	 * 
	 * @param page
	 * @param out
	 */
	public final void proc(Page page, GZIPOutputStream out) {
		proc(page, out, EMPTY_PROGRESS_OBSERVER);
	}

	/**
	 * to outputstream
	 * 
	 * @param page
	 * @param out
	 * @param observer
	 */
	public final void proc(Page page, GZIPOutputStream out,
			IProgressObserver observer) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(out, ENC)));
			final IPrintWriterOrStringBuffer2 mypw =

			new MyPrintWriter2(pw);

			createJson(mypw, page, observer);
			// PrintWriter swallows IOExceptions, so the writer is closed first and then checkError
			// reports any failure, including one from the final gzip flush.
			pw.flush();
			pw.close();
			if (pw.checkError()) {
				throw new IOException("write failed");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (pw != null) {
				// Closes the writer when an exception came before the close above; closing an
				// already closed writer has no effect.
				pw.close();
			}
		}
	}

	/**
	 * Both "penColorList" and "pen0ColorList" carry pen 0's list; FileMeta uses "penColorList" to
	 * fill in any per-pen list a file lacks.
	 */
	private static String createHeaderJson(Page page) throws IOException {
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.beginObject();
		w.name("name").value("mbjson");
		w.name("app").value("mindboard-pro");
		w.name("version").value("1.2");
		w.name("updateTime").value(page.getUpdateTime());
		w.name("pageUuid").value(page.getUuid());
		w.name("canvasScale").value(page.getCanvasScale());
		w.name("contents").value(page.getContents());
		w.name("useLabelColor").value(page.isUseLabelColor());
		w.name("labelColor").value(page.getLabelColor());
		w.name("themeName").value(page.getThemeName());
		w.name("penColor0").value(page.getPen0Color());
		w.name("penColor1").value(page.getPen1Color());
		w.name("penColor2").value(page.getPen2Color());
		w.name("penColorList").value(toString(page.getPen0ColorList()));
																		// color0List
		w.name("pen0ColorList").value(toString(page.getPen0ColorList()));
		w.name("pen1ColorList").value(toString(page.getPen1ColorList()));
		w.name("pen2ColorList").value(toString(page.getPen2ColorList()));
		w.name("backgroundColor").value(page.getBackgroundColor());
		w.endObject();
		w.close();
		return sw.toString();
	}

	/**
	 * Joins the values with commas and strips the one trailing comma, e.g. [1, 2, 3] gives "1,2,3"
	 * and an empty list gives "".
	 */
	private static String toString(List<Integer> list) {
		StringBuffer sb = new StringBuffer();
		for (Integer it : list) {
			sb.append(it).append(",");
		}
		return sb.toString().replaceAll(",$", "");
	}

	private void createJson(final IPrintWriterOrStringBuffer2 mypw, Page page,
			IProgressObserver observer) {
		// If building the header throws, headerjson stays null, nothing at all is printed and no
		// error reaches the caller.
		String headerjson = null;
		try {
			headerjson = createHeaderJson(page);
		} catch (Exception e) {
			// err
		}
		if (headerjson != null) {
			mypw.print("{");
			mypw.print("\"header\":");
			mypw.print(headerjson);
			mypw.print(",");
			mypw.print("\"list\":");
			mypw.print("[");
			{
				DataSaveClosure closure = new DataSaveClosure(mypw);

				final DataSaveHelper h = new DataSaveHelper(dataSource, this);
				h.setContainsRemoved(containsRemoved);
				// The helper writes the entries into mypw through the closure; the removeLastComma
				// call after it drops the held-back piece only when it is exactly ",", turning
				// "{...}," into "{...}" before "]".
				h.procForVersion122(page, closure, observer);
				// data.list=json[]

				mypw.removeLastComma();
			}
			mypw.print("]");
			mypw.print("}");
			// Prints the piece MyPrintWriter2 is still holding back, the closing "}", which would
			// otherwise be lost.
			mypw.flush();
		}
	}

}
