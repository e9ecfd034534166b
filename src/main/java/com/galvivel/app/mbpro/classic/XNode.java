/*
 * Wraps a JSON node object and reads its position, size, colors and drawing settings from it on
 * demand. The drawing and the child nodes are wrapped in new XDrawing and XNode objects each time
 * they are asked for. No parsed value is kept between calls; only the generated uuid is stored.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XNode {
	private JsonObject obj;
	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	/**
	 * The uuid is not read from the JSON. A random one is made on the first call and kept for this
	 * instance only.
	 */
	public String getUuid(){
		if(_uuid == null){
			_uuid = UUID.randomUUID().toString();
		}
		return _uuid;
	}
	private String _uuid;
	public int getType(){
		return JsonReadUtils.getInt(this.obj, "type");
	}
	public int getX(){
		return JsonReadUtils.getInt(this.obj, "x");
	}
	public int getY(){
		return JsonReadUtils.getInt(this.obj, "y");
	}
	public int getWidth(){
		return JsonReadUtils.getInt(this.obj, "width");
	}
	public int getHeight(){
		return JsonReadUtils.getInt(this.obj, "height");
	}

	public int getLineColor(){
		return JsonReadUtils.getInt(this.obj, "lineColor");
	}

	public int getDrawingColor(){
		return JsonReadUtils.getInt(this.obj, "drawingColor");
	}

	public float getDrawingScale(){
		return JsonReadUtils.getFloat(this.obj, "drawingScale");
	}
	public int getDrawingWidth(){
		return JsonReadUtils.getInt(this.obj, "drawingWidth");
	}

	public XDrawing getDrawing(){
		final XDrawing d = new XDrawing();
		d.setObj( JsonReadUtils.getJsonObject(this.obj, "drawing") );
		return d;
	}

	/**
	 * Each subNodeList element must be an object whose "node" member holds the child. The list is
	 * rebuilt on each call, so two calls give distinct XNode instances with different uuids.
	 */
	public List<XNode> getSubNodeList(){
		final List<XNode> list = new ArrayList<XNode>();
		final JsonArray array = JsonReadUtils.getJsonArray(this.obj, "subNodeList");
		for(final JsonElement ele : array){
			final JsonObject subObj = ele.getAsJsonObject();
			final XNode node = new XNode();
			node.setObj( JsonReadUtils.getJsonObject(subObj, "node") );
			list.add(node);
		}
		return list;
	}
}
