/*
 * Turns rows of a page query into Page objects and hands them to a PageLoadObserver one at a time.
 * Each column is read by fixed position, from contents at 0 to uuid at 22. Colour lists may be
 * stored as JSON or CSV, and each is parsed according to its first character.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;
import com.galvivel.app.mbpro.utils.ColorJsonUtils;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pages from cursor rows and passes them to the observer.
 */
class LoadPageClosure {

	public void call(Cursor cur, 
			CancelChecker cc, 
			PageLoadObserver ob) {
		// Delivery runs one page behind so the final page can be sent with isLast true: each new
		// row first flushes the previously built page as not last.
		Page page = null;
		if (cur.moveToFirst()) {
			do {
				// After cancellation the loop still advances to the cursor's end but builds no
				// more pages. The last page built before cancelling is then delivered as the final
				// one. An empty cursor delivers nothing.
				if (!cc.isCancelled()) {
					if (page != null) {
						// page is not null so that it is loaded successfully.
						ob.loaded(page, false);
					}
					page = createPage(cur);
				}
			} while (cur.moveToNext());
		}
		if (page != null) {
			ob.loaded(page, true);
		}
	}

	static Page createPage(Cursor cur) {
		Page page = Page.getInstance();
		page.setContents(cur.getString(0));
		if (cur.getInt(1) == 0) {
			page.setUseLabelColor(false);
		} else {
			page.setUseLabelColor(true);					
		}
		page.setLabelColor(cur.getInt(2));
		page.setCanvasDx(cur.getFloat(3));
		page.setCanvasDy(cur.getFloat(4));
		page.setCanvasScale(cur.getFloat(5));
		page.setFolderId(cur.getInt(6));
		page.setCreateTime(cur.getLong(7));
		page.setUpdateTime(cur.getLong(8));
		page.setThemeName(cur.getString(9));
		page.setPen0Color(cur.getInt(10));
		page.setPen1Color(cur.getInt(11));
		page.setPen2Color(cur.getInt(12));
		
		List<List<Integer>> penColorListList = 
				toPenColorListList(cur.getString(13));
		page.setPen0ColorList(penColorListList.get(0));
		page.setPen1ColorList(penColorListList.get(1));
		page.setPen2ColorList(penColorListList.get(2));
		
		page.setPen0StrokeWidth(cur.getFloat(14));
		page.setPen1StrokeWidth(cur.getFloat(15));
		page.setPen2StrokeWidth(cur.getFloat(16));
		
		page.setBranchColorList(
				toColorList(cur.getString(17)));
		page.setBorderColorList(
				toColorList(cur.getString(18)));
		
		page.setBackgroundColor(cur.getInt(19));
		// Any nonzero removed value marks the page removed; the value 9 additionally marks it
		// removed forever.
		if (cur.getInt(20) == 0) {
			page.setRemoved(false);
		} else {
			page.setRemoved(true);
		}
		if (cur.getInt(20) == 9) {
			page.setRemovedForever(true);
		} else {
			page.setRemovedForever(false);
		}
		if (cur.getInt(21) == 0) {
			page.setPin(false);
		} else {
			page.setPin(true);
		}
		page.setUuid(cur.getString(22));
		return page;
	}

	private static List<Integer> toColorList(final String csvOrJson) {
		// A leading "{" selects JSON parsing; any other text is treated as CSV.
		final boolean isJsonString = csvOrJson.startsWith("{");
		return ((isJsonString)
				? ColorJsonUtils.toList(csvOrJson)
				: ColorCsvUtils.toList(csvOrJson));
	}

	private static List<Integer> toPenColorList(final JsonArray array) {
		List<Integer> colorList = new ArrayList<Integer>();
		for (JsonElement e : array) {
			colorList.add(e.getAsInt());
		}
		return colorList;
	}

	private static List<List<Integer>> toPenColorListList(final String csvOrJson) {
		final boolean isJsonString = csvOrJson.startsWith("{");
		return ((isJsonString)
				? toPenColorListList4Json(csvOrJson)
				: toPenColorListList4Csv(csvOrJson));
	}

	private static List<List<Integer>> toPenColorListList4Json(final String jsonString) {
		List<List<Integer>> penColorListList = new ArrayList<List<Integer>>();
		JsonObject jsonObj = JsonReadUtils.toJsonObject(jsonString);
		JsonArray pen0Array = JsonReadUtils.getJsonArray(jsonObj, "pen0ColorList"); 
		JsonArray pen1Array = JsonReadUtils.getJsonArray(jsonObj, "pen1ColorList"); 
		JsonArray pen2Array = JsonReadUtils.getJsonArray(jsonObj, "pen2ColorList");
		penColorListList.add(toPenColorList(pen0Array));
		penColorListList.add(toPenColorList(pen1Array));
		penColorListList.add(toPenColorList(pen2Array));
		return penColorListList;
	}

	/**
	 * The CSV form holds one list shared by all three pens. Each pen gets its own ArrayList copy,
	 * so changing one pen's list does not alter the others.
	 */
	private static List<List<Integer>> toPenColorListList4Csv(final String csvColorList) {
		List<List<Integer>> penColorListList = new ArrayList<List<Integer>>();
		List<Integer> penColorList = ColorCsvUtils.toList(csvColorList);
		penColorListList.add(new ArrayList<Integer>(penColorList));
		penColorListList.add(new ArrayList<Integer>(penColorList));
		penColorListList.add(new ArrayList<Integer>(penColorList));
		return penColorListList;
	}

}
