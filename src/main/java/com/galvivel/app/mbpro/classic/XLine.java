/*
 * Wraps a JSON object for a line segment and reads its endpoints (x0,y0) and (x1,y1) from it on
 * each call rather than caching them.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class XLine {
	private JsonObject obj;
	public JsonObject getObj() {
		return obj;
	}

	/**
	 * Call this before any getter, since every getter reads from this object.
	 */
	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public int getX0(){
		return JsonReadUtils.getInt(this.obj, "x0");
	}

	public int getY0(){
		return JsonReadUtils.getInt(this.obj, "y0");
	}

	public int getX1(){
		return JsonReadUtils.getInt(this.obj, "x1");
	}

	public int getY1(){
		return JsonReadUtils.getInt(this.obj, "y1");
	}
}
