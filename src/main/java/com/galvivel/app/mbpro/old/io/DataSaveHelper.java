/*
 * Walks a page's stored tree depth first and hands each item to a DataSaveClosure, parent before
 * children. Under a page come its nodes; under each node, first its strokes and then its groups;
 * each group likewise lists its strokes and then recurses into its subgroups. Both entry points
 * store their closure in the cl field, which the private procData overloads read, so cl must be
 * set before traversal starts.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.Iterator;
import java.util.List;

class DataSaveHelper {

	private final MainData mainData;
	private DataSaveClosure cl;

	DataSaveHelper(MainData mainData) {
		this.mainData = mainData;
	}

	/*
	 * writes the page itself as well as its contents
	 */
	public final void procForJsonWriterForCloud(Page data,
			DataSaveClosure cl) {
		this.cl = cl;
		// Writing the page first places the page item ahead of its contents in the output.
		this.cl.call(data);
		procData(data);
	}

	/**
	 * Writes only the contents; in this format the page's own data goes into the file header
	 * instead.
	 */
	public final void procForVersion122(Page data,
			DataSaveClosure cl) {
		this.cl = cl;
		procData(data);
	}

	private void procData(Group data) {
		{
			List<String> strokeUuidList = new StrokeUuidListInGroupCallable(
					mainData, data).call();

			Iterator<String> iterator = strokeUuidList.iterator();
			while (iterator.hasNext()) {
				String uuid = iterator.next();
				Stroke it = Stroke.load(mainData, uuid);
				cl.call(it);
			}
		}
		{
			List<String> groupUuidList = new GroupUuidListInGroupCallable(
					mainData, data).call();

			Iterator<String> iterator = groupUuidList.iterator();
			while (iterator.hasNext()) {
				String uuid = iterator.next();
				Group it = Group.load(mainData, uuid);
				// A group is written before its own strokes and subgroups, and recursion depth
				// grows with group nesting.
				cl.call(it);
				procData(it);
			}
		}
	}

	private void procData(Node data) {
		{
			List<String> strokeUuidList = new StrokeUuidListInNode(mainData,
					data).call();

			Iterator<String> iterator = strokeUuidList.iterator();
			while (iterator.hasNext()) {
				String uuid = iterator.next();
				Stroke it = Stroke.load(mainData, uuid);
				cl.call(it);
			}
		}
		{
			List<String> groupUuidList = new GroupUuidListInNodeCallable(
					mainData, data).call();

			Iterator<String> iterator = groupUuidList.iterator();
			while (iterator.hasNext()) {
				String uuid = iterator.next();
				Group it = Group.load(mainData, uuid);
				cl.call(it);
				procData(it);
			}
		}
	}

	private void procData(Page data) {
		List<String> nodeUuidList = new NodeUuidListInPageCallable(mainData,
				data).call();

		for (String uuid : nodeUuidList) {
			Node it = Node.load(mainData, uuid);
			cl.call(it);
			procData(it);
		}
	}
}
