/*
 * Converts a Node to and from a JSON string with Gson. Writing goes through a streaming
 * JsonWriter, and reading uses JsonReadUtils lookups. Writing replaces a null parent uuid with
 * NULL_UUID and stores the removed flag as 0 or 1. Loading restores neither: a stored parent of
 * NULL_UUID stays "0", and removed is not set.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class NodeJson implements IXxxJson {
	private static String NULL_FOR_PARENT_UUID = NULL_UUID;

	/**
	 * Maps a null Integer to 0, so the int color setters never unbox null.
	 */
	private static int fix(Integer i){
		if(i==null) return 0;
		return i.intValue();
	}

	public static Node loadFromJson(String json){
		final Node node = Node.getInstance();
		final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));
		node.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
		node.setPageUuid(JsonReadUtils.getString(jsonObj, "pageUuid"));
		node.setParentNodeUuid(JsonReadUtils.getString(jsonObj, "parentNodeUuid"));

		node.setBorderColor(fix(JsonReadUtils.getInt(jsonObj, "borderColor")));
		node.setBranchColor(fix(JsonReadUtils.getInt(jsonObj, "branchColor")));
		node.setTypeMainCenter(JsonReadUtils.getBoolean(jsonObj, "typeMainCenter"));
		node.setTypeDefaultCenter(JsonReadUtils.getBoolean(jsonObj, "typeDefaultCenter"));
		node.setX(JsonReadUtils.getFloat(jsonObj, "x"));
		node.setY(JsonReadUtils.getFloat(jsonObj, "y"));
		node.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
		node.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));
		node.setCanvasDx(JsonReadUtils.getFloat(jsonObj, "canvasDx"));
		node.setCanvasDy(JsonReadUtils.getFloat(jsonObj, "canvasDy"));
		node.setCanvasScale(JsonReadUtils.getFloat(jsonObj, "canvasScale"));
		// updateTime is unboxed directly, so unlike the two colors this key has no null fallback.
		node.setUpdateTime(JsonReadUtils.getLong(jsonObj, "updateTime").longValue());
		return node;
	}

	/**
	 * Keys are written in a fixed order. close comes after endObject, because JsonWriter throws on
	 * close if the object is still open.
	 */
	public static String toJson(final Node node)throws IOException{
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.beginObject();
		w.name("uuid").value(node.getUuid());
		w.name("pageUuid").value(node.getPageUuid());
		if(node.getParentNodeUuid() == null){
			w.name("parentNodeUuid").value(NULL_FOR_PARENT_UUID);
		}else{
			w.name("parentNodeUuid").value(node.getParentNodeUuid());
		}

		w.name("borderColor").value(node.getBorderColor());
		w.name("branchColor").value(node.getBranchColor());
		w.name("typeMainCenter").value(node.isTypeMainCenter());
		w.name("typeDefaultCenter").value(node.isTypeDefaultCenter());
		w.name("x").value(node.getX());
		w.name("y").value(node.getY());
		w.name("width").value(node.getWidth());
		w.name("height").value(node.getHeight());
		w.name("canvasDx").value(node.getCanvasDx());
		w.name("canvasDy").value(node.getCanvasDy());
		w.name("canvasScale").value(node.getCanvasScale());
		w.name("updateTime").value(node.getUpdateTime());
		// removed is written as a long 0 or 1 rather than a boolean; for example, a removed node
		// gives "removed":1.
		if(node.isRemoved() == false){
			w.name("removed").value(0L);
		}else{
			w.name("removed").value(1L);
		}

		w.endObject();
        w.close();

		return sw.toString();
	}
}
