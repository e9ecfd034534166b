/*
 * Map-view controller that adds several operations to the rendering engine switches it extends.
 * These are node cell lookup, storage and removal by cell or uuid, a visit over node cells through
 * a closure, child listing, navigation to a node editor or off the map, and clearing a node's
 * drawing-path cache.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

public interface IMapViewController extends IMapViewRenderingEngineController {
	
	void removeNodeCell(INodeCell nodeCell);

	void eachNodeCell(INodeCellClosure c);

	INodeCell findNodeCell(String nodeUuid);
	void removeNodeCell(String nodeUuid);
	void putNodeCell(INodeCell nodeCell);
	List<String> getNodeCellChildren(INodeCell targetNodeCell);
	
	void setPreventDefault(boolean b);

	void onGoToNodeEditor(Node node);
	void onCloseMap();
	
	void clearDrawingPathListCache(Node node);

	NodeCellUtilsForMap getNodeCellUtilsForMap();
}
