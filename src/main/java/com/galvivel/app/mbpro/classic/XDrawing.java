package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

public class XDrawing {
	private JsonObject obj;
	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	/**
	 * Empty when the node has no drawing or the drawing has no lines. Built once, since the
	 * caller asks for it per line.
	 */
	public List<XLine> getLineList(){
		if(_lineList != null){
			return _lineList;
		}
		_lineList = new ArrayList<XLine>();
		final JsonArray array = this.obj == null ? null : JsonReadUtils.getJsonArray(this.obj, "lineList");
		if(array != null){
			for(final JsonElement ele : array){
				final XLine line = new XLine();
				line.setObj( ele.getAsJsonObject() );
				_lineList.add(line);
			}
		}
		return _lineList;
	}
	private List<XLine> _lineList;
}
