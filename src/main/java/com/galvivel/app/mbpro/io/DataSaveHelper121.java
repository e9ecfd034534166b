/*
 * Flattens a page's stored content into a depth-first list of IData for saving. Nodes come in the
 * order the loader delivers them, and each is followed by its strokes and then its groups. Every
 * group is followed at once by its own strokes and child groups, recursively. createDataList(Page)
 * puts the page itself first, while createDataListForDataSaveVersion121 leaves it out.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.List;

public class DataSaveHelper121 {

	private final IDataSource dataSource;

	public DataSaveHelper121(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public List<IData> createDataListForDataSaveVersion121(final Page page) {
		final List<IData> list = new ArrayList<IData>();
		createDataList(list, page);
		return list;
	}

	public List<IData> createDataList(final Page page) {
		final List<IData> list = new ArrayList<IData>();
		list.add(page);
		createDataList(list, page);
		return list;
	}

	/**
	 * At group level, the stroke and child-group uuids are collected first, then each item is
	 * loaded by uuid. For example, a group with strokes s1 and s2 and a child group H holding s3
	 * yields s1, s2, H, s3.
	 */
	private void createDataList(final List<IData> list, final Group group) {
		XMainData strokeMainData = dataSource.getMainData();
		List<String> strokeUuids = Stroke.getStrokeUuidListInGroup(
				strokeMainData, group);
		for (String uuid : strokeUuids) {
			XMainData loadMainData = dataSource.getMainData();
			Stroke stroke = Stroke.load(loadMainData, uuid);
			list.add(stroke);
		}
		XMainData groupMainData = dataSource.getMainData();
		List<String> groupUuids = Group.getGroupUuidListInGroup(groupMainData,
				group);
		for (String uuid : groupUuids) {
			XMainData groupLoadMainData = dataSource.getMainData();
			Group childGroup = Group.load(groupLoadMainData, uuid);
			list.add(childGroup);
			createDataList(list, childGroup);
		}
	}

	/**
	 * Each group is appended and descended into from inside the loadGroupList callback. Its
	 * subtree therefore lands in the list before the node's next group.
	 */
	private void createDataList(final List<IData> list, final Node node) {
		XMainData strokeMainData = dataSource.getMainData();
		IStrokeCallbacker strokeCallback = new IStrokeCallbacker() {

			@Override
			public void call(Stroke s) {
				list.add(s);

			}
		};
		Stroke.loadStrokeList(strokeMainData, node, strokeCallback);

		XMainData groupMainData = dataSource.getMainData();
		IGroupCallbacker groupCallback = new IGroupCallbacker() {

			@Override
			public void call(Group g) {
				list.add(g);
				createDataList(list, g);

			}
		};
		Group.loadGroupList(groupMainData, node, groupCallback);
	}

	/**
	 * Each node is followed by its whole subtree before the next node is added.
	 */
	private void createDataList(final List<IData> list, final Page page) {
		XMainData mainData = dataSource.getMainData();

		INodeCallbacker nodeCallback = new INodeCallbacker() {

			@Override
			public void call(Node node) {
				list.add(node);

				createDataList(list, node);
			}
		};
		NodeHelper.loadNodeList(mainData, page, nodeCallback);
	}
}
