/*
 * Converts color lists to and from a JSON object of the form {"colorList":[...]}. Gson's streaming
 * writer produces the text, and JsonReadUtils parses it. getDefaultColorList returns a new mutable
 * list of six zeros.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class ColorJsonUtils {
	
	public static List<Integer> getDefaultColorList(){
		final List<Integer> colorList = new ArrayList<Integer>();
		for (Integer it : new Integer[]{0,0,0,0,0,0}){
			colorList.add(it);
		}
		return colorList;		
	}
	

	public static List<Integer> toList(String json) {
		// The loop needs a non-null array whose elements are all numeric, because getAsInt is
		// called on each element.
		final JsonArray array = JsonReadUtils.getJsonArray(JsonReadUtils.toJsonObject(json), "colorList");
		final List<Integer> colorList = new ArrayList<Integer>();
		for (final JsonElement val : array) {
			final int c = val.getAsInt();
			colorList.add(c);
		}
		return colorList;
	}


	public static String toJsonString(List<Integer> colorList)
			throws IOException {
		final StringWriter sw = new StringWriter();
		final JsonWriter jw = new JsonWriter(sw);
		jw.beginObject();
		jw.name("colorList");
		jw.beginArray();
		for (final Integer it : colorList) {
			jw.value(it);
		}
		jw.endArray();
		jw.endObject();
		// Closing completes the document before the StringWriter is read, so [1,2] yields
		// {"colorList":[1,2]}.
		jw.close();
		final String jsonString = sw.toString();
		return jsonString;
	}

}
