/*
 * Recolors the branches of a fixed set of nodes as an undoable command. Node UUIDs are recorded at
 * construction and resolved to live cells on each exec and undo. exec stores each node's previous
 * branch color in a map keyed by UUID before overwriting it and saving asynchronously. undo reads
 * that map back, so it depends on exec having run first. Both end by redrawing the view and
 * marking the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeBranchColorCmd extends BaseMapViewCmd {
	private final List<String> nodeUuidList = new ArrayList<String>();
	private final int branchColor;
	private final Map<String, Integer> map;

	public ChangeBranchColorCmd(IBaseBoardViewForCmd mainView,
			List<INodeCell> nodeCellList, int branchColor) {
		super(mainView);
    	for(INodeCell i: nodeCellList) {
    		nodeUuidList.add(i.getNode().getUuid());
    	}
		this.branchColor = branchColor;
		map = new HashMap<String, Integer>();
	}

	@Override
	public final void exec() {
		for (String  nodeUuid : nodeUuidList) {
			INodeCell nodeCell = super.findNodeCell(nodeUuid);
			if (nodeCell != null) {
				Node n = nodeCell.getNode();
				if (n != null) {
					map.put(n.getUuid(), n.getBranchColor());
					n.setBranchColor(branchColor);
					saveNodeWithAsync(n);
				}
			}
		}
		this.getMainView().doDrawAsOptimized();
		setFinished(true);
	}

	@Override
	public final void undo() {
		for (String  nodeUuid : nodeUuidList) {
			INodeCell nodeCell = super.findNodeCell(nodeUuid);
			if (nodeCell != null) {
				Node n = nodeCell.getNode();
				if (n != null) {
					n.setBranchColor(map.get(n.getUuid()));
					saveNodeWithAsync(n);
				}
			}
		}
		this.getMainView().doDrawAsOptimized();
		setFinished(true);
	}

}
