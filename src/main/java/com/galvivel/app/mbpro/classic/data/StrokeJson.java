/*
 * Converts a Stroke, with its point list, to and from a JSON string. Loading takes the owner uuid
 * from "xxxUuid" or else "nodeUuid", maps a NULL_UUID parent group to null, and appends each
 * ptList entry as an MPoint. Writing streams the same fields with Gson's JsonWriter, adds a 0/1
 * removed flag and writes the points last.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.model.MPoint;
import com.galvivel.app.mbpro.classic.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * In JSON, we use "xxxUuid" instead of "nodeUuid".
 *
 */
public class StrokeJson implements IXxxJson {
	public static Stroke loadFromJson(String json){
		final Stroke stroke = Stroke.getInstance();
		final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));

		stroke.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));

		// A stroke written with a null xxxUuid is stored as "nodeUuid":"0", so it loads back
		// through the fallback below as the string "0".
		stroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
		//fall back to the "nodeUuid" key
		if(stroke.getXxxUuid() == null){
			stroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
		}

		//inGroup
		stroke.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));

		stroke.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
		if(stroke.getParentGroupUuid().equals(NULL_UUID)){
			stroke.setParentGroupUuid(null);
		}

		stroke.setWidth(JsonReadUtils.getFloat(jsonObj, "strokeWidth"));
		stroke.setColor(JsonReadUtils.getInt(jsonObj, "color"));
		final JsonArray array = JsonReadUtils.getJsonArray(jsonObj, "ptList");
		// Each element must be a JSON object with x and y. Points are appended in array order to
		// the list returned by getPointList.
		for(final JsonElement ele : array){
			final MPoint pt = new MPoint();
			pt.x = JsonReadUtils.getFloat( ele.getAsJsonObject(), "x");
			pt.y = JsonReadUtils.getFloat( ele.getAsJsonObject(), "y");
			stroke.getPointList().add(pt);
		}
		return stroke;
	}

	public static String toJson(final Stroke stroke)throws IOException{
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.beginObject();
		w.name("uuid").value(stroke.getUuid());
		// A null owner is written under "nodeUuid" rather than "xxxUuid"; loadFromJson reads both
		// keys, so either form loads.
		if(stroke.getXxxUuid() == null){
			w.name("nodeUuid").value(NULL_UUID);
		}else{
			w.name("xxxUuid").value(stroke.getXxxUuid());
		}
		w.name("inGroup").value(stroke.isInGroup());
		if(stroke.getParentGroupUuid() == null){
			w.name("parentGroupUuid").value(NULL_UUID);
		}else{
			w.name("parentGroupUuid").value(stroke.getParentGroupUuid());

		}

		w.name("strokeWidth").value(stroke.getWidth());
		w.name("color").value(stroke.getColor());

		if(stroke.isRemoved() == false){
			w.name("removed").value(0L);
		}else{
			w.name("removed").value(1L);
		}

		// The point array comes after all scalar fields. Loading looks keys up by name, so reading
		// does not depend on this order.
		w.name("ptList");
		w.beginArray();
		for(final MPoint pt : stroke.getPointList()){
			w.beginObject();
			w.name("x").value(pt.x);
			w.name("y").value(pt.y);
			w.endObject();
		}
		w.endArray();

		w.endObject();
        w.close();

		return sw.toString();
	}
}
