/*
 * Reads one page file as JSON and builds a page model from its "fileData" object. The uuid comes
 * from the file name, and canvas scale, background color and theme name are copied through a
 * FileData wrapper.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.Page;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;

public class PageBuilder {
	public IPage proc(final File input)throws Exception{
		final FileReader fr = new FileReader(input);
		try {
		final JsonObject jsonObj = JsonReadUtils.toJsonObject(fr);
		final IPage page = new Page();
		// A trailing json suffix is stripped from the name, so a file named notes.json gives the
		// uuid notes.
		page.setUuid(input.getName().replaceAll(".json$", ""));
		final FileData fileData = new FileData();
		fileData.setObj(JsonReadUtils.getJsonObject(jsonObj, "fileData"));

		page.setCanvasScale(fileData.getCanvasScale());

		page.setBackgroundColor(fileData.getBackgroundColor());
		page.setThemeName(fileData.getThemeName());

		return page;
		} finally {
			// This runs even when parsing or reading throws, so the reader is closed on every
			// path.
			fr.close();
		}
	}
}
