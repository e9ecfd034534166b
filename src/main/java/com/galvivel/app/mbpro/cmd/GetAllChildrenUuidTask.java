/*
 * Callable wrapper that runs Node.getAllChildrenUuid for the stored data and node as a task and
 * returns its result unchanged.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.List;
import java.util.concurrent.Callable;

public class GetAllChildrenUuidTask implements Callable<List<String>>{
	
	private final XMainData mainData;
	private final Node node;
	public GetAllChildrenUuidTask(final XMainData mainData, final Node node){
		this.mainData=mainData;
		this.node=node;
	}
	@Override
	public final List<String> call() throws Exception {
		return Node.getAllChildrenUuid(mainData,node);
	}

}
