/*
 * Reads an old-format .mb file: a gzip-compressed UTF-8 JSON document whose page settings come
 * from FileMeta and whose "list" array holds the saved items. proc first builds a Page from those
 * settings and hands it to the observer. It then reads the list, turning node, stroke and group
 * items back into model objects in file order, and finally reports finished with the page uuid.
 * Errors are swallowed, and an exception while parsing the list stops further callbacks, so
 * finished is then never called.
 */
package com.galvivel.app.mbpro.old.io;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.FileMeta;
import com.galvivel.app.mbpro.old.io.data.GroupJson;
import com.galvivel.app.mbpro.old.io.data.NodeJson;
import com.galvivel.app.mbpro.old.io.data.StrokeJson;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

/**
 * reader of the old format. The old format is called as mbjson file(compressed
 * by gzip).
 */
public class MbFileReader {
	private static String ENC = "UTF-8";

	private final MainData mainData;
	private final File mbFile;
	private final MbFileReaderObserver ob;

	public MbFileReader(MainData mainData, File mbFile, MbFileReaderObserver ob) {
		this.mainData = mainData;
		this.mbFile = mbFile;
		this.ob = ob;
	}

	public final void proc() {
		// Missing files and names without the .mb suffix are ignored, with no callback at all.
		if (mbFile.exists() && mbFile.getName().endsWith(".mb")) {
		} else {
			return;
		}

		FileMeta fileMeta = FileMeta.getInstance(mbFile);
		// When FileMeta cannot be created, the observer gets no callbacks.
		if (fileMeta != null) {

			proc(fileMeta);

			try (BufferedReader r = new BufferedReader(
						new InputStreamReader(
								new GZIPInputStream(new FileInputStream(
										fileMeta.getFile())), ENC))) {
				proc(r, fileMeta.getPageUuid());
			} catch (Exception e) {
			}
		}
	}

	private void proc(FileMeta fileMeta) {
		Page newPage = Page.getInstance();

		newPage.setUuid(fileMeta.getPageUuid());
		newPage.setContents(fileMeta.getContents());

		newPage.setUseLabelColor(fileMeta.isUseLabelColor());
		newPage.setLabelColor(fileMeta.getLabelColor());

		newPage.setCanvasScale(fileMeta.getCanvasScale());

		// defaults from the theme
		{
			// Without a theme name, pen and background values come only from the file, else from
			// whatever Page.getInstance sets; branch and border lists are set only from the theme.
			if (fileMeta.getThemeName() != null) {
				IRoThemeConfig themeConfig;
				{
					themeConfig = XThemeConfigFactory
							.createThemeConfig(fileMeta.getThemeName());
				}
				newPage.setThemeName(fileMeta.getThemeName());
				newPage.setPen0Color(themeConfig.getPen0Color());
				newPage.setPen1Color(themeConfig.getPen1Color());
				newPage.setPen2Color(themeConfig.getPen2Color());
				newPage.setPen0ColorList(themeConfig.getPen0ColorList());
				newPage.setPen1ColorList(themeConfig.getPen1ColorList());
				newPage.setPen2ColorList(themeConfig.getPen2ColorList());
				newPage.setBranchColorList(themeConfig.getBranchColorList());
				newPage.setBorderColorList(themeConfig.getBorderColorList());
				newPage.setBackgroundColor(themeConfig.getBackgroundColor());
			}
		}
		// values stored in the file override the theme
		{
			// Each value is applied only when present, so a file that stores pen0Color alone keeps
			// the theme's other pens.
			if (fileMeta.getPen0Color() != null) {
				newPage.setPen0Color(fileMeta.getPen0Color());
			}
			if (fileMeta.getPen1Color() != null) {
				newPage.setPen1Color(fileMeta.getPen1Color());
			}
			if (fileMeta.getPen2Color() != null) {
				newPage.setPen2Color(fileMeta.getPen2Color());
			}

			if (fileMeta.getPen0ColorList() != null) {
				newPage.setPen0ColorList(fileMeta.getPen0ColorList());
			}
			if (fileMeta.getPen1ColorList() != null) {
				newPage.setPen1ColorList(fileMeta.getPen1ColorList());
			}
			if (fileMeta.getPen2ColorList() != null) {
				newPage.setPen2ColorList(fileMeta.getPen2ColorList());
			}

			if (fileMeta.getBackgroundColor() != null) {
				newPage.setBackgroundColor(fileMeta.getBackgroundColor());
			}
		}

		ob.callback(newPage);
	}

	private void proc(Reader r, String pageUuid) {
		JsonObject json = JsonReadUtils.toJsonObject(r);
		Iterator<JsonElement> iterator = JsonReadUtils.getJsonArray(json, "list").iterator();
		while (iterator.hasNext()) {
			JsonElement ele = iterator.next();
			String jsonStr = ele.toString();
			JsonObject itemObj = JsonReadUtils.toJsonObject(jsonStr);
			String dataType = JsonReadUtils.getString(itemObj, "dataType");
			// Items of any other dataType are skipped; if getString returned null, equals would
			// throw and end reading before finished.
			if (dataType.equals("NODE")) {
				JsonObject dataObj = JsonReadUtils.getJsonObject(itemObj,
						"json");
				// Nodes are rebound to the page uuid of the file being read, replacing any page
				// uuid stored in the item; strokes and groups are passed on unchanged.
				dataObj.remove("pageUuid");
				dataObj.addProperty("pageUuid", pageUuid);
				ob.callback(NodeJson.loadFromJson(dataObj.toString()));
			} else if (dataType.equals("STROKE")) {
				JsonObject dataObj = JsonReadUtils.getJsonObject(itemObj,
						"json");
				ob.callback(StrokeJson.loadFromJson(dataObj.toString()));
			} else if (dataType.equals("GROUP")) {
				JsonObject dataObj = JsonReadUtils.getJsonObject(itemObj,
						"json");
				ob.callback(GroupJson.loadFromJson(dataObj.toString()));
			}
		}
		// Reached only when every list item was handled without an exception.
		ob.finished(pageUuid);
	}
}
