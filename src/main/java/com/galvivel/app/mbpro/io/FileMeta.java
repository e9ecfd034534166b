/*
 * Reads only the header of a gzip-compressed JSON page file into a FileMeta (a DataHeader),
 * skipping every other top-level value. getInstance returns null when the file is null or missing,
 * when opening or unzipping fails, or when no "header" key is seen. A parse error after the header
 * has been entered is swallowed, and the fields read up to that point are kept. Per-pen color
 * lists missing from the header are filled from the shared "penColorList" value.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class FileMeta extends DataHeader {

	private static String ENC = "UTF-8";

	private FileMeta(File file) {
		setFile(file);
	}

	public static FileMeta getInstance(File file) {
		final FileMeta fm = getInstance2(file);
		return fm;
	}

	/**
	 * Any exception, such as a file that is not gzip, turns into a null result.
	 */
	private static FileMeta getInstance2(File file) {
		FileMeta fm = null;
		try {
			fm = __getInstance(file);
		} catch (Exception e) {
		}
		return fm;
	}

	/**
	 * Reads a JSON array of ints; on any failure it returns null and leaves the reader partly
	 * consumed.
	 */
	private static List<Integer> getPenColorList(JsonReader r) {
		List<Integer> l;
		try {
			l = new ArrayList<Integer>();
			r.beginArray();
			while (r.hasNext()) {
				l.add(r.nextInt());
			}
			r.endArray();
		} catch (Exception e) {
			l = null;
		}
		return l;
	}

	private static FileMeta __getInstance(File file) throws IOException {
		FileMeta fm = null;
		if (file == null)
			return fm;
		if (!file.exists())
			return fm;

		// If the gzip header can't be read, the file stream is closed here, because later closing
		// the reader closes the whole chain.
		final FileInputStream fis = new FileInputStream(file);
		final GZIPInputStream gz;
		try {
			gz = new GZIPInputStream(fis);
		} catch (IOException e) {
			fis.close();
			throw e;
		}
		final BufferedReader is = new BufferedReader(new InputStreamReader(
				gz, ENC));
		final JsonReader r = new JsonReader(is);
		fm = new FileMeta(file);

		// Set as soon as the "header" name is read, so a header that fails midway still counts and
		// yields a partly filled result.
		boolean header = false;

		try {
			r.beginObject();
			while (r.hasNext()) {
				String name = r.nextName();
				if (name.equals("header")) {
					header = true;
					r.beginObject();
					while (r.hasNext()) {
						name = r.nextName();
						if (name.equals("version")) {
							String version = r.nextString();
							fm.setVersion(version);
						} else if (name.equals("updateTime")) {
							long updateTime = r.nextLong();
							fm.setUpdateTime(updateTime);
						} else if (name.equals("deviceUuid")) {
							String deviceUuid = r.nextString();
							fm.setDeviceUuid(deviceUuid);
						} else if (name.equals("pageUuid")) {
							String pageUuid = r.nextString();
							fm.setPageUuid(pageUuid);
						} else if (name.equals("themeName")) {
							String themeName = r.nextString();
							fm.setThemeName(themeName);
						} else if (name.equals("canvasScale")) {
							// The scale is stored in JSON as a number and narrowed to float.
							float canvasScale = (float) r.nextDouble();
							fm.setCanvasScale(canvasScale);
						} else if (name.equals("contents")) {
							String contents = r.nextString();
							fm.setContents(contents);
						} else if (name.equals("useLabelColor")) {
							boolean b = r.nextBoolean();
							fm.setUseLabelColor(b);
						} else if (name.equals("labelColor")) {
							int color = r.nextInt();
							fm.setLabelColor(color);
						} else if (name.equals("penColor0")) {
							int color = r.nextInt();
							fm.setPen0Color(color);
						} else if (name.equals("penColor1")) {
							int color = r.nextInt();
							fm.setPen1Color(color);
						} else if (name.equals("penColor2")) {
							int color = r.nextInt();
							fm.setPen2Color(color);
						} else if (name.equals("penColorList")) {
							// The list is stored as one comma-separated string, e.g. "1,2,3",
							// which ColorCsvUtils turns back into a list.
							String s = r.nextString();
							List<Integer> c = ColorCsvUtils.toList(s);
							fm.setPenColorList(c);
						} else if (name.equals("backgroundColor")) {
							int color = r.nextInt();
							fm.setBackgroundColor(color);
						} else if (name.equals("pen0ColorList")) {
							String s = r.nextString();
							List<Integer> c = ColorCsvUtils.toList(s);
							fm.setPen0ColorList(c);
						} else if (name.equals("pen1ColorList")) {
							String s = r.nextString();
							List<Integer> c = ColorCsvUtils.toList(s);
							fm.setPen1ColorList(c);
						} else if (name.equals("pen2ColorList")) {
							String s = r.nextString();
							List<Integer> c = ColorCsvUtils.toList(s);
							fm.setPen2ColorList(c);
						} else if (name.equals("branchColor")) {
							int color = r.nextInt();
							fm.setBranchColor(color);
						} else if (name.equals("borderColor")) {
							int color = r.nextInt();
							fm.setBorderColor(color);
						} else if (name.equals("folderId")) {
							int folderId = r.nextInt();
							fm.setFolderId(folderId);
						} else if (name.equals("removed")) {
							boolean removed = r.nextBoolean();
							fm.setRemoved(removed);
						} else {
							// Unknown header keys are skipped, so files with extra keys still
							// load.
							r.skipValue();
						}
					}
					r.endObject();
				} else {
					r.skipValue();
				}
			}
			r.endObject();
		} catch (Exception e) {
			// err
		} finally {
			// Runs even after a swallowed parse error, releasing the gzip and file streams.
			r.close();
		}

		if (!header) {
			return null;
		}

		// Each missing per-pen list gets its own copy, so changing one doesn't change the others;
		// a file with only "penColorList":"1,2" gives all three pen lists [1, 2].
		if (fm.getPenColorList() != null) {
			if (fm.getPen0ColorList() == null) {
				fm.setPen0ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
			if (fm.getPen1ColorList() == null) {
				fm.setPen1ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
			if (fm.getPen2ColorList() == null) {
				fm.setPen2ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
		}

		// Reached only when a header was found.
		fm.setEmpty(false);
		return fm;
	}

}
