/*
 * Saves a page and its stored contents as a gzip-compressed UTF-8 JSON document shaped
 * {"header":{...},"list":[...]}. proc opens the file stream, and createJson writes the header
 * built by createHeaderJson. createJson then fills the list through DataSaveHelper and
 * DataSaveClosure, and MyPrintWriter2 drops the comma after the last item. An exception while
 * writing deletes the output file.
 */
package com.galvivel.app.mbpro.old.io;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Writes a page as a gzip-compressed mbjson file, including
 * pen0ColorList/pen1ColorList/pen2ColorList.
 */
public class DataSaveVersion122 {

	private static String ENC = "UTF-8";

	private final MainData mainData;

	public DataSaveVersion122(MainData mainData) {
		this.mainData = mainData;
	}

	public final void proc(Page thePage, File outFile) {
		{
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(new OutputStreamWriter(
						new GZIPOutputStream(new FileOutputStream(outFile)),
						ENC));
				createJson(new MyPrintWriter2(pw), thePage);
				pw.flush();
				pw.close();
				// PrintWriter swallows IOExceptions, so its error flag is checked and turned into
				// an exception to reach the delete below.
				if (pw.checkError()) {
					throw new IOException("could not write " + outFile);
				}
			} catch (Exception e) {
				outFile.delete();
			} finally {
				// Closing again does nothing after a successful close, but releases the stream
				// when an exception skipped the first close.
				if (pw != null) {
					pw.close();
				}
			}
		}
	}

	private static String createHeaderJson(Page a_page) throws IOException {
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.beginObject();

		w.name("name").value("mbjson");
		w.name("app").value("mindboard-pro");
		w.name("version").value("1.2");

		w.name("updateTime").value(a_page.getUpdateTime());

		w.name("pageUuid").value(a_page.getUuid());

		w.name("removed").value(a_page.isRemoved());
		w.name("folderId").value(a_page.getFolderId());
		w.name("canvasScale").value(a_page.getCanvasScale());
		w.name("contents").value(a_page.getContents());

		w.name("useLabelColor").value(a_page.isUseLabelColor());
		w.name("labelColor").value(a_page.getLabelColor());

		w.name("themeName").value(a_page.getThemeName());
		w.name("penColor0").value(a_page.getPen0Color());
		w.name("penColor1").value(a_page.getPen1Color());
		w.name("penColor2").value(a_page.getPen2Color());

		// penColorList carries the pen 0 list, the same value written to pen0ColorList.
		w.name("penColorList").value(toString(a_page.getPen0ColorList()));

		w.name("pen0ColorList").value(toString(a_page.getPen0ColorList()));
		w.name("pen1ColorList").value(toString(a_page.getPen1ColorList()));
		w.name("pen2ColorList").value(toString(a_page.getPen2ColorList()));

		w.name("backgroundColor").value(a_page.getBackgroundColor());
		w.endObject();
		w.close();

		return sw.toString();
	}

	/**
	 * Joins values with commas and strips the trailing one: [1, 2, 3] becomes "1,2,3," and then
	 * "1,2,3"; an empty list gives an empty string, and a null list throws, which createJson
	 * treats as no header.
	 */
	private static String toString(List<Integer> list) {
		StringBuffer sb = new StringBuffer();
		for (Integer it : list) {
			sb.append(it).append(",");
		}
		String s = sb.toString();
		s = s.replaceAll(",$", "");
		return s;
	}

	private void createJson(IPrintWriterOrStringBuffer2 pw, Page a_page) {
		String header = null;
		try {
			header = createHeaderJson(a_page);
		} catch (Exception e) {
		}
		// Without a header nothing is printed, not even the outer braces.
		if (header != null) {

			pw.print("{");
			pw.print("\"header\":");
			pw.print(header);
			pw.print(",");
			pw.print("\"list\":[");
			DataSaveClosure cl = new DataSaveClosure(pw);
			DataSaveHelper helper = new DataSaveHelper(mainData);
			helper.procForVersion122(a_page, cl);
			// Discards the comma buffered after the last item; with no items the pending text is
			// the list opener, so nothing is removed.
			pw.removeLastComma();
			pw.print("]");
			pw.print("}");
			// Emits the final "}" that MyPrintWriter2 is still holding back.
			pw.flush();
		}
	}
}
