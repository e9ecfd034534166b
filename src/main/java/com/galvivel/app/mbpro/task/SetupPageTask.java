/*
 * Fills the map view with cells for the nodes of one page. It counts the node rows of the page in
 * the main view's main data, and when there is at least one, NodeHelper.loadNodeList hands each
 * node to a callback that wraps it in a NodeCell and registers it with the controller. The
 * observer's done() is called in both branches after any loading, and the task returns true.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.NodeCell;

import java.util.concurrent.Callable;

public class SetupPageTask implements Callable<Boolean> {

	private final MapViewController mapViewController;
	private final Page page;
	private final SetupPageTaskObserver ob;

	public SetupPageTask(MapViewController mapViewController, Page page,
			SetupPageTaskObserver ob) {
		this.mapViewController = mapViewController;
		this.page = page;
		this.ob = ob;
	}

	@Override
	public final Boolean call() throws Exception {
		final BaseBoardView mainView = mapViewController.getMainView();
		final XMainData mainData = mainView.getMainData();

		Boolean ret;
		final int cnt = Node.getRowCount(mainData, page);
		// A count below one skips loading entirely but still signals done().
		if (cnt < 1) {
			// no nodes to load
			ob.done();
			ret = true;
		} else {
			// load node
			INodeCallbacker callbacker = new INodeCallbacker() {

				@Override
				public void call(Node node) {
					final NodeCell nodeCell = new NodeCell(mainView, node);
					mapViewController.putNodeCell(nodeCell);
				}
			};
			NodeHelper.loadNodeList(mainData, page, callbacker);

			ob.done();
			ret = true;
		}
		return ret;
	}
}
