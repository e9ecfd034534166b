/*
 * Wraps one parsed JSON object and hands out its "mainCenterNode" entry as an XNode, building a
 * new wrapper on every call.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class XNodeData {
	private JsonObject obj;
	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public XNode getMainCenterNode(){
		final XNode node = new XNode();
		node.setObj( JsonReadUtils.getJsonObject(this.obj, "mainCenterNode") );
		return node;
	}
}
