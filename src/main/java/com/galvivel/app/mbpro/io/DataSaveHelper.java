/*
 * Walks a page's content through IDataSource and emits each item to a DataSaveClosure in
 * depth-first order. Each node comes first, then its strokes, then its groups, and every group is
 * followed by its own strokes and nested groups. Each item is loaded by submitting a task to the
 * data source's database executor and blocking on get(). The containsRemoved flag is passed to
 * every uuid lookup. An optional progress observer gets one callback per node.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class DataSaveHelper {

	private final IDataSource mDs;
	/**
	 * Set by each proc entry method and used by all recursive procData calls, so one instance
	 * should not run two traversals at once.
	 */
	private DataSaveClosure cl;
	private IProgressObserver pob;
	private final ICancelable mCancelable;
	private boolean containsRemoved;

	public boolean isContainsRemoved() {
		return containsRemoved;
	}

	public void setContainsRemoved(boolean containsRemoved) {
		this.containsRemoved = containsRemoved;
	}

	private int progressCount;
	private int nodeTotalCount;

	public DataSaveHelper(IDataSource ds, ICancelable cancelable) {
		this.mDs = ds;
		this.mCancelable = cancelable;
	}

	/**
	 * Emits the page record itself before its contents. The Version122 entry points emit only the
	 * contents.
	 */
	public void procForJsonWriterForCloud(Page page, DataSaveClosure cl) {
		this.cl = cl;
		this.cl.call(page);
		procData(page);
	}

	public final void procForVersion122(Page page, DataSaveClosure cl) {
		procForVersion122(page, cl, null);
	}

	public final void procForVersion122(Page page,
			DataSaveClosure cl, IProgressObserver pob) {

		this.cl = cl;
		
		// The total is counted only when progress is reported. Without an observer, the 100 is
		// never used, because the progress block checks pob.
		if (pob != null) {
			this.pob = pob;
			nodeTotalCount = Node.getUuidList(mDs.getMainData(), page).size();
		} else {
			// Cleared explicitly so an observer from an earlier call on this instance gets no
			// callbacks.
			this.pob = null;
			nodeTotalCount = 100;
		}

		procData(page);
	}

	private void procData(Group group) {

		ExecutorService dbs = mDs.getDbService();
		
		List<String> strokeUuidListInGroup =
				Stroke.getStrokeUuidListInGroup(mDs.getMainData(), group, containsRemoved);
		for (String uuid : strokeUuidListInGroup) {

			// A failed load or write skips only this stroke.
			try {
				Stroke stroke = dbs.submit(new LoadStrokeTask(mDs, uuid)).get();
				cl.call(stroke);
			} catch (Exception e) {
			}
		}

		List<String> groupUuidListInGroup =
				Group.getGroupUuidListInGroup(mDs.getMainData(), group, containsRemoved);
		for (String uuid : groupUuidListInGroup) {

			try {
				Group group2 = dbs.submit(new LoadGroupTask(mDs, uuid))
						.get();

				// The group is emitted before its children. If loading it fails, its whole subtree
				// is skipped.
				cl.call(group2);
				procData(group2);

			} catch (Exception e) {
			}
		}
	}

	private void procData(Node node) {

		if (pob != null) {
			// Computed before the increment, so with 4 nodes the callbacks are 0, 25, 50 and 75,
			// and 100 is never reported.
			float percent = (float) progressCount / (float) nodeTotalCount * 100;
			pob.callbackProgress(percent);
			progressCount++;
		}
		
		ExecutorService dbs = mDs.getDbService();
		
		List<String> strokeUuidList = Stroke.getUuidList(mDs.getMainData(), node, containsRemoved);
		for (String uuid : strokeUuidList) {

			try {
				Stroke stroke = dbs.submit(new LoadStrokeTask(mDs, uuid)).get();
				cl.call(stroke);
			} catch (Exception e) {
			}
		}

		List<String> groupUuidList = Group.getUuidList(mDs.getMainData(), node, containsRemoved);
		for (String uuid : groupUuidList) {

			try {
				Group group = dbs.submit(new LoadGroupTask(mDs, uuid)).get();

				cl.call(group);
				procData(group);

			} catch (Exception e) {
			}
		}
	}

	private void procData(Page page) {

		ExecutorService dbs = mDs.getDbService();
		
		List<String> nodeUuidList = Node.getUuidList(mDs.getMainData(), page, containsRemoved);

		for (String nodeUuid : nodeUuidList) {

			// After cancellation, the loop still runs to the end but loads and emits nothing for
			// the remaining nodes.
			if(mCancelable.isCanceled()){
				continue;
			}

			try {

				Node node = dbs.submit(new LoadNodeTask(mDs, nodeUuid)).get();
				cl.call(node);
				procData(node);

			} catch (Exception e) {
			}
		}
	}
}
