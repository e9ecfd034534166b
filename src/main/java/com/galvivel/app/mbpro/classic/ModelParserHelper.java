/*
 * Counts the nodes in a classic page's tree by parsing the file the way ModelParser does and
 * recursing through every subnode list. Any read or parse failure is swallowed, so the result is
 * whatever count was reached, or 0 if parsing failed before the walk.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;

class ModelParserHelper {
	private int nodeCount;
	private IPage page;

	public ModelParserHelper() {

	}
	private void recur(XNode xnode) {
		recur(xnode, null);
	}

	private void recur(XNode xnode, XNode parentXNode) {

		nodeCount++;

		for(XNode it : xnode.getSubNodeList()){
			recur(it, xnode);
		}
	}

	public final int getNodeTotalCount(File input, IPage page){
		proc(input, page);
		return nodeCount;
	}


	private void proc(File input, IPage page) {
		this.page = page;
		// Reset so that each call counts from zero.
		nodeCount = 0;

		try (FileReader fr = new FileReader(input)) {
			final JsonObject jsonObj = JsonReadUtils.toJsonObject(fr);
			final XNodeData nodeData = new XNodeData();
			nodeData.setObj(JsonReadUtils.getJsonObject(jsonObj, "nodeData"));

			final XNode mainCenterNode = nodeData.getMainCenterNode();
			recur(mainCenterNode);

			fr.close();
		}catch(Exception e) {
		}
	}
}
