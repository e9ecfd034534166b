/*
 * Finds the center node to show for a page: the main center node of the page if it exists and is
 * not marked removed, otherwise the node of the first uuid in the page's default center node list,
 * otherwise null.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.List;
import java.util.concurrent.Callable;

public class LoadMainOrFirstDefaultCenterNodeTask implements Callable<Node> {
	private final IDataSource ds;
	private final String pageUuid;

	public LoadMainOrFirstDefaultCenterNodeTask(IDataSource ds, String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	@Override
	public final Node call() throws Exception {
		final XMainData mainData = ds.getMainData();
		Node ret = Node.loadMainCenterNode(mainData, pageUuid);
		if (ret == null || ret.isRemoved()) {
			final List<String> uuidList = Node.loadDefaultCenterNodeUuidList(mainData, pageUuid);
			// Only the first listed uuid is tried; for a list of a then b, node a is loaded and b
			// is ignored.
			if (uuidList.size() > 0) {
				ret = Node.load(mainData, uuidList.get(0));
			} else {
				ret = null;
			}
		}
		return ret;
	}
}
