/*
 * Emits a page and its content to a DataSaveClosure, page first, then each node with its strokes
 * and nested groups depth-first. Items are read from the LocalFileProvider content URI as stored
 * JSON text by uuid and type code. Each JSON string is parsed with the loader for its type. Child
 * uuid lookups always pass true, so removed items are included. An item that cannot be found or
 * parsed becomes null, and the closure writes nothing for it.
 */
package com.galvivel.app.mbpro.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.DataHelper;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbstdfree.db.provider.LocalFileProvider;

public class DataSaveHelper2 {

	/**
	 * Shared by every instance, both for provider queries and for the lazily built XMainData.
	 */
	private static Uri URI = LocalFileProvider.getContentUri();

	private final Context ctx;
	private DataSaveClosure cl;
	private XMainData mainData;

	public DataSaveHelper2(Context ctx) {
		this.ctx = ctx;
	}

	private ContentResolver getContentResolver() {
		return ctx.getContentResolver();
	}

	/**
	 * Built on first use and then reused for the rest of this instance's traversals.
	 */
	private XMainData getMainData() {
		if (this.mainData == null) {
			this.mainData = new XMainData(ctx, URI);
		}
		return mainData;
	}

	/**
	 * 指定されたUUID、dataTypeに対するjson文字列をデータベースから取得します。
	 * 
	 * @param uuid
	 * @param dataType
	 * @return
	 */
	private String loadJson(final String uuid, final int dataType) {
		String json = null;
		String[] projection = { "json" };
		// The uuid is bound as a selection argument, while the int type code is concatenated into
		// the clause.
		String selection = "uuid=? AND dataType=" + dataType;
		String[] selectionArgs = { uuid };
		Cursor c = getContentResolver().query(URI, projection, selection,
				selectionArgs, null);
		// Only the first matching row is read. No row leaves json null.
		if (c.moveToFirst()) {
			json = c.getString(0);
		}
		c.close();
		return json;
	}

	private Page loadPage(String uuid) {
		Page page = null;
		// A missing row or a PageJson failure both give null, which the caller treats as nothing
		// to save.
		String json = loadJson(uuid, 3);
		if (json != null) {
			try {
				page = PageJson.loadFromJson(json);
			} catch (Exception e) {
			}
		}
		return page;
	}

	private Node loadNode(String uuid) {
		Node node = null;
		String json = loadJson(uuid, 2);
		if (json != null) {
			try {
				node = NodeJson.loadFromJson(json);
			} catch (Exception e) {
			}
		}
		return node;
	}

	private Stroke loadStroke(String uuid) {
		Stroke stroke = null;
		String json = loadJson(uuid, 0);
		if (json != null) {
			try {
				stroke = StrokeJson.loadFromJson(json);
			} catch (Exception e) {
			}
		}
		return stroke;
	}

	private Group loadGroup(String uuid) {
		Group group = null;
		String json = loadJson(uuid, 1);
		if (json != null) {
			try {
				group = GroupJson.loadFromJson(json);
			} catch (Exception e) {
			}
		}
		return group;
	}

	/**
	 * 
	 * @param pageUuid
	 * @param cl
	 */
	public final void proc(String pageUuid, DataSaveClosure cl) {
		procForJsonWriterForCloud(pageUuid, cl);
	}

	/**
	 * 
	 * @param pageUuid
	 * @param cl
	 */
	public final void procForJsonWriterForCloud(String pageUuid,
			DataSaveClosure cl) {
		// If the page cannot be loaded, nothing is emitted and the output list stays empty.
		this.cl = cl;
		Page page = loadPage(pageUuid);
		if (page != null) {
			this.cl.call(page);
			procData(page);
		}

	}

	private void procData(Group group) {

		for (String uuid : Stroke.getStrokeUuidListInGroup(getMainData(), group,
				true)) {
			Stroke stroke = loadStroke(uuid);
			// A null stroke reaches the closure, which writes nothing for it.
			cl.call(stroke);
		}

		for (String uuid : Group.getGroupUuidListInGroup(getMainData(), group,
				true)) {
			Group group2 = loadGroup(uuid);
			// The group record is written before recursing into its strokes and nested groups.
			cl.call(group2);
			procData(group2);
		}
	}

	private void procData(Node node) {

		for (String uuid : DataHelper.getStrokesUuidList(getMainData(), node,
				true)) {
			Stroke stroke = loadStroke(uuid);
			cl.call(stroke);
		}

		for (String uuid : DataHelper.getGroupsUuidList(getMainData(), node,
				true)) {
			Group group = loadGroup(uuid);
			cl.call(group);
			procData(group);
		}
	}

	private void procData(Page page) {
		for (String uuid : DataHelper.getNodesUuidList(getMainData(), page,
				true)) {
			Node node = loadNode(uuid);
			cl.call(node);
			// A node that failed to load emits nothing and its children are not visited.
			if (node != null) {
				procData(node);
			}
		}
	}
}
