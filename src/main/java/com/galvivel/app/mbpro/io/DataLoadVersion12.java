/*
 * Imports a gzip-compressed ".mb" file into the data source as a new page. proc() checks the file
 * and reads its FileMeta. procFile() builds and saves a Page from that metadata, then streams the
 * file FileMeta points to, gunzipped and UTF-8 decoded, through parse(). parse() saves each node,
 * stroke and group entry as it is read. A SavePageTask then runs on the db executor and is
 * awaited, and read errors are swallowed, so a page whose body failed to load is still returned.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.google.common.base.Objects;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.SavePageTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

import org.eclipse.xtext.xbase.lib.Exceptions;

public class DataLoadVersion12 {

	/**
	 * Charset used to decode the decompressed body.
	 */
	private static final String ENC = "UTF-8";

	private final IDataSource ds;

	private final File mbFile;

	public DataLoadVersion12(final IDataSource ds, final File mbFile) {
		this.ds = ds;
		this.mbFile = mbFile;
	}

	private boolean exists(final String pageUuid) {
		final XMainData mainData = ds.getMainData();
		return Page.exists(mainData, pageUuid);
	}

	/**
	 * Gives null when the file is null, missing, lacks the ".mb" suffix, or FileMeta.getInstance
	 * returns null for it; otherwise gives procFile's page.
	 */
	public Page proc() {
		Page page = null;
		if (!Objects.equal(mbFile, null)) {
			if (!mbFile.exists()) {
				// do nothing
			} else {
				if (mbFile.getName().endsWith(".mb")) {
					final FileMeta fileMeta = FileMeta.getInstance(mbFile);
					// Breaking out of this labeled block leaves page null.
					proc1: {
						if (Objects.equal(fileMeta, null)) {
							// invalid file
							break proc1;
						}

						page = procFile(fileMeta);
					} // end of proc1
				} else {
					page = null;
				} // end of if(mbFile.getName().endsWith(".mb"))
			} // end of if(mbFile.exists())
		} // end of if(mbFile != null)
		return page;
	}

	/**
	 * The page is saved before its body is parsed, so it exists even if reading fails.
	 * SavePageTask runs only after parsing ends.
	 */
	private Page procFile(final FileMeta fileMeta) {
		// existing mb file
		String themeName = fileMeta.getThemeName();
		// A file without a theme name gets the default theme config.
		if (Objects.equal(themeName, null)) {
			themeName = XDefaultThemeConfig.NAME;
		}
		final IRoThemeConfig themeConfig = XThemeConfigFactory
				.createThemeConfig(themeName);
		final Page newPage = Page.getInstance(themeConfig);
		newPage.setUuid(fileMeta.getPageUuid());
		newPage.setContents(fileMeta.getContents());

		newPage.setUseLabelColor(fileMeta.isUseLabelColor());
		newPage.setLabelColor(fileMeta.getLabelColor());

		newPage.setCanvasScale(fileMeta.getCanvasScale());
		newPage.setRemoved(fileMeta.isRemoved());
		newPage.setFolderId(fileMeta.getFolderId());

		// Pen colors, color lists and background replace what Page.getInstance set only when the
		// metadata holds them; null keeps those values.
		if (!Objects.equal(fileMeta.getPen0Color(), null)) {
			newPage.setPen0Color(fileMeta.getPen0Color());
		}
		if (!Objects.equal(fileMeta.getPen1Color(), null)) {
			newPage.setPen1Color(fileMeta.getPen1Color());
		}
		if (!Objects.equal(fileMeta.getPen2Color(), null)) {
			newPage.setPen2Color(fileMeta.getPen2Color());
		}

		if (!Objects.equal(fileMeta.getPen0ColorList(), null)) {
			newPage.setPen0ColorList(fileMeta.getPen0ColorList());
		}
		if (!Objects.equal(fileMeta.getPen1ColorList(), null)) {
			newPage.setPen1ColorList(fileMeta.getPen1ColorList());
		}
		if (!Objects.equal(fileMeta.getPen2ColorList(), null)) {
			newPage.setPen2ColorList(fileMeta.getPen2ColorList());
		}

		if (!Objects.equal(fileMeta.getBackgroundColor(), null)) {
			newPage.setBackgroundColor(fileMeta.getBackgroundColor());
		}

		save(newPage);
		try {
			final File file = fileMeta.getFile();
			final FileInputStream fileInputStream = new FileInputStream(
					file);
			GZIPInputStream gzipInputStream;
			// The constructor throws on a bad gzip header. The file stream is closed here because
			// nothing wraps it yet, and the outer catch then skips parsing and SavePageTask.
			try {
				gzipInputStream = new GZIPInputStream(fileInputStream);
			} catch (Exception e) {
				fileInputStream.close();
				throw e;
			}
			InputStreamReader r = new InputStreamReader(gzipInputStream, ENC);
			final BufferedReader br = new BufferedReader(r);
			String newPageUuid = newPage.getUuid();
			this.parse(br, newPageUuid);

			br.close();
			final ExecutorService dbService = ds.getDbService();
			final SavePageTask savePageTask = new SavePageTask(ds, newPage);
			// get() blocks until the task finishes on the db executor. A failure there arrives as
			// an ExecutionException and is swallowed.
			dbService.submit(savePageTask).get();
		} catch (Exception e) {
			// the page is returned even if loading its contents failed
		}
		return newPage;
	}

	/**
	 * Reads a body shaped as {"list": [{"dataType": ..., "json": {...}}, ...]}, skipping every
	 * other key. Each entry is saved as soon as its json is read. Any parse error ends the read
	 * silently, and earlier entries stay saved.
	 */
	private void parse(Reader r, String pageUuid) {
		JsonReader reader = new JsonReader(r);
		try {
			reader.beginObject();
			String s;
			while (reader.hasNext()) {
				s = reader.nextName();
				if (s.equals("list")) {
					reader.beginArray();
					while (reader.hasNext()) {
						// Reset for each entry. dataType must precede json in the same entry,
						// otherwise the json is skipped.
						String dataTypeAsString = null;

						reader.beginObject();

						while (reader.hasNext()) {
							s = reader.nextName();
							if (s.equals("dataType")) {
								dataTypeAsString = reader.nextString();
							} else if (s.equals("json")) {
								boolean proced = false;
								if (!Objects.equal(dataTypeAsString, null)) {
									try {
										// Type numbers matching none of the three branches leave
										// proced false.
										final Integer dataType = DataSaveUtils
												.getDataTypeAsInt(dataTypeAsString);
										if (dataType == IData.DATA_TYPE_NODE) {
											final Node node = NodeJson
													.loadFromJsonReader(reader);

											// Only nodes are re-pointed to the new page's uuid;
											// strokes and groups are saved as loaded.
											node.setPageUuid(pageUuid);

											save(node);
											proced = true;
										} else if (dataType == IData.DATA_TYPE_STROKE) {
											final Stroke stroke = StrokeJson
													.loadFromJsonReader(reader);
											save(stroke);
											proced = true;
										} else if (dataType == IData.DATA_TYPE_GROUP) {
											final Group group = GroupJson
													.loadFromJsonReader(reader);
											save(group);
											proced = true;
										}
									} catch (Exception e) {
										// do nothing
									}
								}
								// When no loader consumed the value, skip it so the reader moves
								// on to the entry's next name.
								if (proced == false) {
									reader.skipValue();
								}
							} else {
								reader.skipValue();
							}
						} // end of while

						reader.endObject();
					} // end of while

					reader.endArray();
				} else {
					reader.skipValue();
				}
			} // end of while
			reader.endObject();
		} catch (Exception e) {
			// do nothing
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				// A failed close is rethrown unchecked through sneakyThrow, so the method declares
				// nothing.
				throw Exceptions.sneakyThrow(e);
			}
		}
	}

	/**
	 * Each save overload fetches the main data from the data source on every call and saves the
	 * item into it.
	 */
	private void save(final Page page) {
		final XMainData mainData = ds.getMainData();
		page.save(mainData);
	}

	private void save(final Node node) {
		final XMainData mainData = ds.getMainData();
		node.save(mainData);
	}

	private void save(final Stroke stroke) {
		final XMainData mainData = ds.getMainData();
		stroke.save(mainData);
	}

	private void save(final Group group) {
		final XMainData mainData = ds.getMainData();
		group.save(mainData);
	}
}
