/*
 * Copies the node trees of a source page onto a destination page. It copies the main center node
 * first, when present and not removed, then each default center node. For each copied node it
 * copies that node's strokes and groups through CopyStrokeAndGroup, then recurses into its child
 * nodes. Every node copy gets a fresh update time and the destination page uuid. Each copy is
 * saved through the shared ModelSaveUtils before its own contents are copied, so a parent is
 * always saved ahead of its children.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.List;

class CopyPageContentsTask{
	private final IDataSource ds;
	private final ModelSaveUtils msu;
	private final String srcPageUuid;
	private final String dstPageUuid;
	CopyPageContentsTask(IDataSource ds,ModelSaveUtils msu,String srcPageUuid,String dstPageUuid){
		this.ds=ds;
		this.msu=msu;
		this.srcPageUuid=srcPageUuid;
		this.dstPageUuid=dstPageUuid;
	}
	final void proc(){
		XMainData mainData=ds.getMainData();
		Page srcPage=Page.load(mainData, srcPageUuid);
		
		Node srcMainCenterNode=Node.loadMainCenterNode(mainData,srcPage);
		//コピー
		if(srcMainCenterNode!=null && !srcMainCenterNode.isRemoved()){
			Node dstMainCenterNode=srcMainCenterNode.createCopy();
			dstMainCenterNode.updateUpdateTime();
			// The page uuid is set on the copy so it belongs to the destination page, not the
			// source.
			dstMainCenterNode.setPageUuid(dstPageUuid);
			//保存
			msu.save(dstMainCenterNode);
			//もしあったら丸ごとコピー
			new CopyStrokeAndGroup(ds,msu).copy(srcMainCenterNode, dstMainCenterNode);
			//再帰
			recur(srcMainCenterNode,dstMainCenterNode);
		}
				
		
		// Each default center node is copied as a separate root with the same steps as the main
		// center node, but without the removed check.
		List<String> defaultCenterNodeUuidList=Node.loadDefaultCenterNodeUuidList(mainData, srcPage);
		
		for(String nodeUuid : defaultCenterNodeUuidList){
			Node srcDefaultCenterNode=Node.load(mainData, nodeUuid);
			//コピー
			Node dstDefaultCenterNode=srcDefaultCenterNode.createCopy();
			dstDefaultCenterNode.updateUpdateTime();
			dstDefaultCenterNode.setPageUuid(dstPageUuid);
			//保存
			msu.save(dstDefaultCenterNode);
			//もしあったら丸ごとコピー
			new CopyStrokeAndGroup(ds,msu).copy(srcDefaultCenterNode, dstDefaultCenterNode);
			//再帰
			recur(srcDefaultCenterNode,dstDefaultCenterNode);
		}
	}
	/**
	 * Depth-first copy of srcNode's children. Each child copy is re-parented to dstNode's uuid so
	 * the copied tree mirrors the source tree, and that child's own subtree is finished before the
	 * next sibling.
	 */
	private void recur(final Node srcNode,final Node dstNode){
		XMainData mainData=ds.getMainData();
		
		List<String> list=Node.getChildNodeUuidList(mainData, srcNode);
		for(String srcChildNodeUuid:list){
			Node srcChildNode=Node.load(mainData, srcChildNodeUuid);
			
			//コピー
			Node dstChildNode=srcChildNode.createCopy();
			dstChildNode.updateUpdateTime();
			dstChildNode.setPageUuid(dstPageUuid);
			dstChildNode.setParentNodeUuid(dstNode.getUuid());
			//保存
			msu.save(dstChildNode);
			//もしあったら丸ごとコピー
			new CopyStrokeAndGroup(ds,msu).copy(srcChildNode, dstChildNode);
			//再帰
			recur(srcChildNode,dstChildNode);
		}
	}
}
