/*
 * Undoable command that deletes a node together with all its descendants. The constructor records
 * the node's uuid, followed by the uuids of every child cell its node cell reports. exec and undo
 * submit a task flagging that whole list removed or not removed, then notify the map view
 * controller with the same list.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.ArrayList;
import java.util.List;

public class DeleteNodeCmd extends BaseMapViewCmd{
	
	private final List<String> mNodeUuidList=new ArrayList<String>();
	
	public DeleteNodeCmd(final IBaseBoardViewForCmd mainView,final Node node){
		super(mainView);
		mNodeUuidList.add(node.getUuid());

		// The descendant list is fixed at construction, so undo restores exactly the nodes that
		// exec removed.
		INodeCell targetNodeCell=findNodeCell(node.getUuid());
		for(INodeCell nodeCell :targetNodeCell.getAllChildren()){
			mNodeUuidList.add(nodeCell.getNode().getUuid());
		}
	}

	@Override
	public final void exec() {
		IBaseBoardViewForCmd mainView=getMainView();
		mainView.getDbService().
				submit(new MakeNodeRemoveTrueOrFalseTask(mainView.getMainData()
						,mNodeUuidList,true));
		
		mainView.getMapViewControllerForCmd().nodeRemoved(mNodeUuidList);
		
		setFinished(true);
	}

	@Override
	public final void undo() {
		IBaseBoardViewForCmd mainView=getMainView();
		mainView.getDbService().
				submit(new MakeNodeRemoveTrueOrFalseTask(mainView.getMainData()
						,mNodeUuidList,false));
		mainView.getMapViewControllerForCmd().nodeRecovered(mNodeUuidList);
		
		setFinished(true);
	}
	
}
