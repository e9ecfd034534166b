/*
 * Callbacks that commands use to mirror node removal, recovery, creation and switching into the
 * map's node cells. It also offers cell lookup by node or uuid and access to the current page.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

public interface IMapViewControllerForCmd {
	void nodeRemoved(Node node);
	void nodeRemoved(List<String> uuidList);
	void nodeRecovered(List<String> uuidList);
	void newNodeCreated(Node node);
	INodeCell findNodeCell(Node node);
	INodeCell findNodeCell(String nodeUuid);
	void nodeSwitched(INodeCell fromNodeCell, INodeCell toNodeCell);
	Page getPage();
}
