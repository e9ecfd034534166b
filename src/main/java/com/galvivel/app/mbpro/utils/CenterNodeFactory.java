/*
 * Creates a center node through one of two Node factory methods, then colors it from the board's
 * current page. The border color comes from the first entry of the page's border color list and
 * the branch color from the first entry of its branch color list. Light gray is used when a list
 * is empty.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

public class CenterNodeFactory {
	public static Node createDefaultCenterNode(IBaseBoardViewForCmd mainView,
			String pageUuid){
		Node node = Node.getInstanceAsDefaultCenter(pageUuid);
		setup(node, mainView);
		return node;
	}
	public static Node createMainCenterNode(IBaseBoardViewForCmd mainView,
			String pageUuid){
		Node node = Node.getInstanceAsMainCenter(pageUuid);
		setup(node, mainView);
		return node;
	}
	private static void setup(Node node, IBaseBoardViewForCmd mainView){
		Page page = mainView.getPage();
		int borderColor = Color.LTGRAY;
		// Only index 0 is read, so further colors in the list never affect the node.
		if (page.getBorderColorList().size() > 0) {
			borderColor = page.getBorderColorList().get(0);
		}

		int branchColor = Color.LTGRAY;
		if (page.getBranchColorList().size() > 0) {
			branchColor = page.getBranchColorList().get(0);
		}
		node.setBorderColor(borderColor);
		node.setBranchColor(branchColor);
	}
}
