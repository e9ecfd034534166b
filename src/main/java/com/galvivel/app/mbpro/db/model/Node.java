/*
 * Models one node of a page and persists it through the content provider of XMainData. Each row
 * holds the node as JSON, plus columns used for querying: parentNodeUuid, nodeType, removed,
 * updateTime and xxxUuid, which insert fills with the page uuid. Factory methods build nodes with
 * defaults. save picks insert or update by checking whether the uuid already has a row, and the
 * static loaders rebuild nodes from the stored JSON. Removal works in two ways: the removed flag
 * is flipped on listed nodes together with their strokes and groups, while makeRemovedForever
 * marks or deletes every node row of a page and clears the matching drawing cache entries.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbstdfree.db.provider.MyDbHelper;

import java.util.ArrayList;
import java.util.List;

public class Node extends Data implements INodeConstants {

	/**
	 * Holds the border type, whose bit 0x80 doubles as the collapsed flag, so setBorderType and
	 * setCollapsed change the same int.
	 */
	private final NodeCollapsedCalcHelper nodeCollapsedCalcHelper = new NodeCollapsedCalcHelper();

	@Override
	public int getDataType() {
		return DATA_TYPE_NODE;
	}

	private String pageUuid;
	private String parentNodeUuid;
	private int branchColor;

	/**
	 * x and y are the node's center, not its top-left corner; getBounds derives the rectangle from
	 * them.
	 */
	private float x;
	private float y;
	private float width;
	private float height;
	/**
	 * canvasDx, canvasDy and canvasScale are stored settings only; getBounds does not use them.
	 */
	private float canvasDx;
	private float canvasDy;
	private float canvasScale;
	private long updateTime;
	private boolean typeMainCenter;
	private boolean typeDefaultCenter;
	private int borderColor;
	private float borderWidth;

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public String getParentNodeUuid() {
		return parentNodeUuid;
	}

	public void setParentNodeUuid(String parentNodeUuid) {
		this.parentNodeUuid = parentNodeUuid;
	}

	public int getBranchColor() {
		return branchColor;
	}

	public void setBranchColor(int branchColor) {
		this.branchColor = branchColor;
	}

	public float getX() {
		return x;
	}

	/**
	 * Every geometry setter clears _bounds so that the next getBounds call recomputes it from the
	 * new values.
	 */
	public final void setX(float x1) {
		this.x = x1;
		this._bounds = null;
	}

	public float getY() {
		return y;
	}

	public final void setY(float y1) {
		this.y = y1;
		this._bounds = null;
	}

	public final void set(float x_, float y_) {
		this.x = x_;
		this.y = y_;
		this._bounds = null;
	}

	public float getWidth() {
		return width;
	}

	public final void setWidth(float width1) {
		this.width = width1;
		this._bounds = null;
	}

	public float getHeight() {
		return height;
	}

	public final void setHeight(float height1) {
		this.height = height1;
		this._bounds = null;
	}

	// cached bounds, reset whenever location or size changes
	private RectF _bounds;

	/**
	 * Builds the rectangle lazily around the center point: for x=100, y=50, width=40, height=20 it
	 * returns left 80, top 40, right 120, bottom 60. The same RectF instance is returned until a
	 * geometry setter runs, so a caller that modifies it changes the cache.
	 */
	public final RectF getBounds() {
		if (_bounds == null) {
			final float x0 = x - width / 2;
			final float y0 = y - height / 2;
			_bounds = new RectF(x0, y0, x0 + width, y0 + height);
		}
		return _bounds;
	}

	public final void updateWidthAndHeight(float width1, float height1) {
		// The new size reaches storage only when save is called.
		updateUpdateTime();

		setWidth(width1);
		setHeight(height1);
	}

	public float getCanvasDx() {
		return canvasDx;
	}

	public void setCanvasDx(float canvasDx) {
		this.canvasDx = canvasDx;
	}

	public float getCanvasDy() {
		return canvasDy;
	}

	public void setCanvasDy(float canvasDy) {
		this.canvasDy = canvasDy;
	}

	/**
	 * check whether the node is collapsed.
	 *
	 * @return true if node is currently collapsed.
	 */
	public final boolean isCollapsed() {
		return nodeCollapsedCalcHelper.isCollapsed();
	}

	/**
	 * set a collapsing state.
	 *
	 * @param isCollapsed
	 */
	public final void setCollapsed(boolean isCollapsed) {
		nodeCollapsedCalcHelper.setCollapsed(isCollapsed);
	}

	public float getCanvasScale() {
		return canvasScale;
	}

	public void setCanvasScale(float canvasScale) {
		this.canvasScale = canvasScale;
	}

	@Override
	public long getUpdateTime() {
		return updateTime;
	}

	@Override
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isTypeDefaultCenter() {
		return typeDefaultCenter;
	}

	public void setTypeDefaultCenter(boolean typeDefaultCenter1) {
		this.typeDefaultCenter = typeDefaultCenter1;
	}

	public boolean isTypeMainCenter() {
		return typeMainCenter;
	}

	public void setTypeMainCenter(boolean typeMainCenter1) {
		this.typeMainCenter = typeMainCenter1;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public final void setBorderType(int borderType) {
		// Replaces the whole int, including bit 0x80, so setting a border type also sets or clears
		// the collapsed state; the setBorderType(0) in getInstance therefore starts a node
		// expanded.
		nodeCollapsedCalcHelper.setBorderType(borderType);
	}

	public final int getBorderType() {
		return nodeCollapsedCalcHelper.getBorderType();
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public static Node getInstance() {
		// Creates a fresh node with a new uuid, an empty parent uuid, the default colors, zero
		// border width and canvas offset, a canvas scale of 1.45 and the current time; pageUuid
		// stays null until it is set.
		final Node node = new Node();
		node.setUuid(Data.createUuid());

		node.setParentNodeUuid("");
		node.setBorderColor(-7829368);
		node.setBranchColor(-7829368);

		node.setBorderType(0);
		node.setBorderWidth(0);
		node.setCanvasDx(0);
		node.setCanvasDy(0);
		node.setCanvasScale(1.45F);

		node.setUpdateTime(DataUtils.getNow());

		return node;
	}

	public static Node getInstance(
			String uuid,
			String pageUuid,
			String parentNodeUuid,
			int borderColor,
			int borderType,
			int branchColor,
			Boolean typeMainCenter,
			Boolean typeDefaultCenter,
			Float x,
			Float y,
			Float width,
			Float height,
			Float canvasDx,
			Float canvasDy,
			Float canvasScale,
			long updateTime, boolean removed) {
		// Rebuilds a node from stored field values and keeps the given uuid; a null Boolean or
		// Float argument throws NullPointerException when it is unboxed for the primitive setters.
		final Node node = new Node();
		node.setUuid(uuid);

		node.setPageUuid(pageUuid);
		node.setParentNodeUuid(parentNodeUuid);
		node.setBorderColor(borderColor);
		node.setBorderType(borderType);
		node.setBranchColor(branchColor);

		node.setTypeMainCenter(typeMainCenter);
		node.setTypeDefaultCenter(typeDefaultCenter);

		node.setX(x);
		node.setY(y);
		node.setWidth(width);
		node.setHeight(height);
		node.setCanvasDx(canvasDx);
		node.setCanvasDy(canvasDy);
		node.setCanvasScale(canvasScale);

		node.setUpdateTime(updateTime);
		node.setRemoved(removed);

		return node;
	}

	public static Node getInstance(String pageUuid) {
		final Node node = Node.getInstance();

		node.setPageUuid(pageUuid);

		return node;
	}

	public static Node getInstanceAsDefault(String pageUuid,
			String parentNodeUuid) {
		// Uses the ordinary cell size and sets neither center flag, so insert stores nodeType 0
		// for this node.
		final Node node = Node.getInstance();

		node.setPageUuid(pageUuid);
		node.setParentNodeUuid(parentNodeUuid);
		node.setWidth(DEFAULT_CELL_WIDTH);
		node.setHeight(DEFAULT_CELL_HEIGHT);

		return node;
	}

	public static Node getInstanceAsDefaultCenter(String pageUuid) {
		final Node node = Node.getInstance(pageUuid);

		// typeDefaultCenter makes insert store nodeType 2, the value that
		// loadDefaultCenterNodeUuidList queries.
		node.setTypeDefaultCenter(true);
		node.setWidth(DEFAULT_CELL_WIDTH);
		node.setHeight(DEFAULT_CELL_HEIGHT);

		return node;
	}

	public static Node getInstanceAsMainCenter(String pageUuid) {
		final Node node = Node.getInstance(pageUuid);

		// typeMainCenter makes insert store nodeType 1, the value that loadMainCenterNode looks
		// for.
		node.setTypeMainCenter(true);
		node.setWidth(MAIN_CENTER_CELL_WIDTH);
		node.setHeight(MAIN_CENTER_CELL_HEIGHT);

		return node;
	}

	public static Node createCopy(final Node node) {

		// The copy takes a new uuid from getInstance, so saving it inserts a separate row; copying
		// the border type also carries over the collapsed bit.
		final Node copyNode = Node.getInstance(node.getPageUuid());

		copyNode.setParentNodeUuid(node.getParentNodeUuid());

		copyNode.setX(node.getX());
		copyNode.setY(node.getY());
		copyNode.setWidth(node.getWidth());
		copyNode.setHeight(node.getHeight());
		copyNode.setTypeMainCenter(node.isTypeMainCenter());
		copyNode.setTypeDefaultCenter(node.isTypeDefaultCenter());
		copyNode.setBorderColor(node.getBorderColor());
		copyNode.setBorderType(node.getBorderType());
		copyNode.setBranchColor(node.getBranchColor());
		copyNode.setCanvasScale(node.getCanvasScale());
		copyNode.setUpdateTime(node.getUpdateTime());

		return copyNode;
	}

	public final Node createCopy() {
		return Node.createCopy(this);
	}

	/**
	 * get row count
	 */
	public static int getRowCount(XMainData mainData) {
		return DataHelper.getNodesRowCount(mainData);
	}

	/**
	 * get row count
	 */
	public static int getRowCount(XMainData mainData, Page page) {
		return DataHelper.getNodesRowCount(mainData, page);
	}

	public static boolean exists(XMainData mainData, Node node) {
		return DataHelper.nodesExists(mainData, node);
	}

	/**
	 * get all children relationship.
	 *
	 * @param mainData
	 *            current model
	 * @param node
	 *            node to search.
	 * @return list
	 */
	public static List<String> getAllChildrenUuid(XMainData mainData, Node node) {
		// Collects every descendant uuid depth first, each parent before its own children; the
		// starting node itself is not in the list.
		final String nodeUuid = node.getUuid();
		final List<String> allChildrenUuidList = new ArrayList<String>();
		getChildrenUuidRecur(mainData, nodeUuid, allChildrenUuidList);
		return allChildrenUuidList;
	}

	/**
	 * recursively get children
	 *
	 * @param mainData
	 *            current model
	 * @param nodeUuid
	 *            uuid of current node
	 * @param allChildrenUuidList
	 *            array to store uuid list
	 */
	private static void getChildrenUuidRecur(XMainData mainData,
			String nodeUuid, List<String> allChildrenUuidList) {
		// Removed children are skipped and not descended into, so live nodes below a removed node
		// are not reported either.
		final List<String> childNodeUuidList = getChildNodeUuidList(mainData,
				nodeUuid, false);
		for (String childNodeUuid : childNodeUuidList) {
			allChildrenUuidList.add(childNodeUuid);
			getChildrenUuidRecur(mainData, childNodeUuid, allChildrenUuidList);
		}
	}

	/**
	 * get child node uuid list.
	 *
	 * @param mainData
	 *            current model
	 * @param node
	 *            to search for child nodes
	 * @return list
	 */
	public static List<String> getChildNodeUuidList(XMainData mainData,
			Node node) {
		// Removed children are excluded.
		return getChildNodeUuidList(mainData, node, false);
	}

	/**
	 * get child node uuid list.
	 *
	 * @param mainData
	 *            current model
	 * @param node
	 *            to search for child nodes
	 * @param containsRemoved
	 *            whether the list includes removed data as well.
	 * @return result
	 */
	public static List<String> getChildNodeUuidList(XMainData mainData,
			Node node, boolean containsRemoved) {
		return Node.getChildNodeUuidList(mainData, node.getUuid(),
				containsRemoved);
	}

	private static List<String> getChildNodeUuidList(XMainData mainData,
			String nodeUuid, boolean containsRemoved) {
		final List<String> result = new ArrayList<String>();

		final String[] projection = DataUtils.UUID_ARRAY;

		// Matches rows whose parentNodeUuid column equals nodeUuid and whose dataType is 2; unless
		// containsRemoved is true, rows with removed=1 are left out. createContentValues writes
		// parentNodeUuid on both insert and update, so a reparented node shows up here after save.
		StringBuffer buf = new StringBuffer();
		buf.append("parentNodeUuid").append("=?");
		buf.append(" and ");
		buf.append("dataType").append("=2");

		if (containsRemoved == false) {
			buf.append(" and ");
			buf.append("removed").append("=0");
		}

		final String selection = buf.toString();

		final String[] selectionArgs = DataUtils.createStringArray(nodeUuid);
		// A RemoteException from the query returns the list as gathered so far, which is empty.
		try {
			final Cursor cursor = DataUtils
					.getContentProviderClient(mainData).query(mainData.getUri(),
							projection, selection, selectionArgs, null);

			if (cursor.moveToFirst()) {

				do {
					final String childUuid = cursor.getString(0);
					result.add(childUuid);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return result;
	}

	/**
	 * load uuid list.
	 *
	 * @param mainData
	 * @return uuid list.
	 */
	public static List<String> getUuidList(XMainData mainData) {
		return DataHelper.getNodesUuidList(mainData);

	}

	public static List<String> getUuidList(XMainData mainData, Page page) {
		return getUuidList(mainData, page, false);
	}

	/**
	 * get uuid list that belongs to the specified page.
	 *
	 * @param mainData
	 * @param page
	 * @param containsRemoved
	 *            includes removed data as well.
	 * @return uuid list that belong to the specified page.
	 */
	public static List<String> getUuidList(XMainData mainData, Page page,
			boolean containsRemoved) {
		return DataHelper.getNodesUuidList(mainData, page, containsRemoved);
	}

	/**
	 * load all nodes
	 *
	 * @param mainData
	 * @param loadObserver
	 */
	public static void load(XMainData mainData, NodeLoadObserver loadObserver) {
		// Loads the nodes one at a time by uuid and passes isLastOne=true only with the final one:
		// with three uuids the flags are false, false, true. An empty list never calls the
		// observer, and the observer can receive null when a row's JSON fails to parse.
		final List<String> list = Node.getUuidList(mainData);

		final int len = list.size();

		for (int loop = 0; loop < len; loop++) {
			final String uuid = list.get(loop);
			final boolean isLastOne = (loop == (len - 1));

			loadObserver.loaded(Node.load(mainData, uuid), isLastOne);
		}
	}

	/**
	 * load main center node from the specified page.
	 *
	 * @param mainData
	 * @param page
	 * @return node for main center.
	 */
	public static Node loadMainCenterNode(XMainData mainData, Page page) {
		return Node.loadMainCenterNode(mainData, page.getUuid());
	}

	/**
	 * load main center node from the specified page.
	 *
	 * @param mainData
	 * @param pageUuid
	 * @return node for main center.
	 */
	public static Node loadMainCenterNode(XMainData mainData, String pageUuid) {
		Node result = null;

		final String[] projection = DataUtils.JSON_ARRAY;

		// Matches the page's live row with nodeType 1 and decodes only the first match; the result
		// is null when there is no such row or its JSON fails to parse.
		StringBuffer buf = new StringBuffer();
		buf.append("xxxUuid").append("=?");
		buf.append(" and ");
		buf.append("nodeType").append("=1");
		buf.append(" and ");
		buf.append("removed").append("=0");

		final String selection = buf.toString();

		final String[] selectionArgs = DataUtils.createStringArray(pageUuid);
		try {
			final Cursor cursor = DataUtils
					.getContentProviderClient(mainData).query(mainData.getUri(),
							projection, selection, selectionArgs, null);

			if (cursor.moveToFirst()) {
				final String json = cursor.getString(0);
				try {
					result = NodeJson.loadFromJson(json);
				} catch (Exception e) {
				}
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return result;
	}

	/**
	 * load default center node uuid list from the specified page.
	 *
	 * @param mainData
	 * @return node uuid list ordered by update time.
	 */
	public static List<String> loadDefaultCenterNodeUuidList(XMainData mainData,
			Page page) {
		return loadDefaultCenterNodeUuidList(mainData, page.getUuid());
	}

	/**
	 * load default center node uuid list from the specified page.
	 *
	 * @param mainData
	 * @return node uuid list ordered by update time.
	 */
	public static List<String> loadDefaultCenterNodeUuidList(XMainData mainData,
			String pageUuid) {
		final List<String> nodeUuidList = new ArrayList<String>();

		final String[] projection = DataUtils.UUID_ARRAY;

		// Same filter with nodeType 2, ordered oldest update first. nodeType is written only at
		// insert because createContentValues never includes it, so changing the center flags later
		// does not move a node between these queries.
		StringBuffer buf = new StringBuffer();
		buf.append("xxxUuid").append("=?");
		buf.append(" and ");
		buf.append("nodeType").append("=2");
		buf.append(" and ");
		buf.append("removed").append("=0");

		final String selection = buf.toString();

		final String[] selectionArgs = DataUtils.createStringArray(pageUuid);
		try {
			final Cursor cursor = DataUtils.getContentProviderClient(mainData)
					.query(mainData.getUri(), projection, selection,
							selectionArgs, "updateTime ASC");
			if (cursor.moveToFirst()) {
				do {
					final String nodeUuid = cursor.getString(0);
					nodeUuidList.add(nodeUuid);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return nodeUuidList;
	}

	/**
	 * load node from uuid
	 *
	 * @param mainData
	 * @param uuid
	 * @return node.
	 */
	public static Node load(XMainData mainData, String uuid) {
		Node result = null;

		final String[] projection = DataUtils.JSON_ARRAY;

		// Matches on uuid alone, so rows flagged removed are returned as well; the result is null
		// when no row matches or the JSON cannot be parsed.
		StringBuffer buf = new StringBuffer();
		buf.append("uuid").append("=?");

		final String selection = buf.toString();

		final String[] selectionArgs = DataUtils.createStringArray(uuid);
		try {
			final Cursor cursor = DataUtils
					.getContentProviderClient(mainData).query(mainData.getUri(),
							projection, selection, selectionArgs, null);

			if (cursor.moveToFirst()) {
				final String json = cursor.getString(0);
				try {
					result = NodeJson.loadFromJson(json);
				} catch (Exception e) {
				}
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return result;
	}

	/**
	 * get parent node location
	 *
	 * @param mainData
	 * @param node
	 *            target to search for parent.
	 * @return PointF
	 */
	public static PointF getParentNodeLocation(XMainData mainData, Node node) {
		PointF pt = null;

		final String parentNodeUuid = node.getParentNodeUuid();

		// Returns null for a null parent uuid or a parent that cannot be loaded; otherwise the
		// point is the parent's center.
		if (parentNodeUuid != null) {
			final Node parentNode = load(mainData, parentNodeUuid);
			if (parentNode != null) {
				pt = new PointF(parentNode.x, parentNode.y);
			}
		}
		return pt;
	}

	/**
	 * mark the specified nodes as removed.
	 *
	 * @param mainData
	 *            current model
	 * @param nodeUuidList
	 */
	static void makeRemovedTrue(XMainData mainData, String[] nodeUuidList) {
		// Passes isRemovedFalse=false, which sets removed to true.
		makeRemovedFalseOrTrue(mainData, nodeUuidList, false);
	}

	static void makeRemovedFalse(XMainData mainData, String[] nodeUuidList) {
		makeRemovedFalseOrTrue(mainData, nodeUuidList, true);
	}

	/**
	 * mark the specified nodes as removed.
	 *
	 * @param mainData
	 *            current model
	 * @param nodeUuidList
	 *            list to remove
	 */
	public static void makeRemovedTrue(XMainData mainData,
			List<String> nodeUuidList) {
		makeRemovedFalseOrTrue(mainData,
				nodeUuidList.toArray(new String[] {}), false);
	}

	/**
	 * set removed column to "false" for the specified nodes.
	 *
	 * @param mainData
	 *            current model
	 * @param nodeUuidList
	 *            list to update
	 */
	public static void makeRemovedFalse(XMainData mainData,
			List<String> nodeUuidList) {
		makeRemovedFalseOrTrue(mainData,
				nodeUuidList.toArray(new String[] {}), true);
	}

	private static void makeRemovedFalseOrTrue(XMainData mainData,
			String[] nodeUuidList, boolean isRemovedFalse) {
		if (nodeUuidList.length == 0) {
			return;
		}
		// Every node in this call gets the same update time.
		final long now = DataUtils.getNow();

		for (String nodeUuid : nodeUuidList) {
			// Each node is reloaded from storage, so unsaved in-memory edits are not part of this
			// write, and save then takes the update path because the row exists. Only the listed
			// uuids change: child nodes are not followed, so descendants change only if they are
			// in the list, for example from getAllChildrenUuid.
			final Node node = Node.load(mainData, nodeUuid);
			node.setUpdateTime(now);
			if (isRemovedFalse) {
				node.setRemoved(false);
			} else {
				node.setRemoved(true);
			}

			node.save(mainData);

			// Strokes and groups are looked up including removed ones, so restoring a node also
			// restores those that were removed with it.
			final List<String> strokeUuidList = Stroke.getUuidList(mainData,
					node, true);
			if (isRemovedFalse) {
				Stroke.makeRemovedFalse(mainData, strokeUuidList);
			} else {
				Stroke.makeRemovedTrue(mainData, strokeUuidList);
			}

			final List<String> groupUuidList = Group.getUuidList(mainData, node,
					true);
			if (isRemovedFalse) {
				Group.makeRemovedFalse(mainData, groupUuidList);
			} else {
				Group.makeRemovedTrue(mainData, groupUuidList);
			}
		}
	}

	private static List<String> findNodeUuidList(XMainData mainData,
			String pageUuid) {
		return DataHelper.getNodesUuidList(mainData, pageUuid, true);
	}

	public static void makeRemovedForever(XMainData mainData, String pageUuid,
			RemovedForeverType removedForeverType) {
		// The uuid list, removed nodes included, is taken before any row changes, because Stroke,
		// Group and the drawing cache are cleaned up by node uuid afterwards and a delete would
		// leave nothing to find.
		final List<String> nodeUuidList = new ArrayList<String>();

		final List<String> list = Node.findNodeUuidList(mainData, pageUuid);
		for (String nodeUuid : list) {
			nodeUuidList.add(nodeUuid);
		}

		// CLOUD_DEPEND_TYPE keeps the page's node rows and marks them with STATUS_REMOVED_FOREVER
		// and a new update time, while CLOUD_FREE_TYPE deletes them. Any other type leaves the
		// node rows untouched, but strokes, groups and cache entries are still processed.
		if (removedForeverType == RemovedForeverType.CLOUD_DEPEND_TYPE) {

			final ContentValues values = new ContentValues();
			values.put("status", STATUS_REMOVED_FOREVER);
			values.put("updateTime", DataUtils.getNow());

			final String[] selectionArgs = DataUtils
					.createStringArray(pageUuid);
			try {
				DataUtils.getContentProviderClient(mainData).update(
						mainData.getUri(), values,
						"xxxUuid=? and dataType=2", selectionArgs);
			} catch (RemoteException e) {
			}
		} else if (removedForeverType == RemovedForeverType.CLOUD_FREE_TYPE) {
			final String[] selectionArgs = DataUtils
					.createStringArray(pageUuid);
			try {
				DataUtils.getContentProviderClient(mainData).delete(
						mainData.getUri(), "xxxUuid=? and dataType=2",
						selectionArgs);
			} catch (RemoteException e) {
			}
		}

		Stroke.makeRemovedForever(mainData, nodeUuidList, removedForeverType);

		Group.makeRemovedForever(mainData, nodeUuidList, removedForeverType);

		// Drops the drawing cache entry of every collected node uuid through the database helper.
		final MyDbHelper myDbHelper = MyDbHelper.getInstance(mainData
				.getContext());
		for (String s : nodeUuidList) {
			NodeDrawingCache.remove(myDbHelper, s);
		}
	}

	/**
	 * method for saving data.
	 *
	 * @param mainData
	 */
	public final void save(XMainData mainData) {
		// Checks for an existing row by uuid, so the first save inserts and later saves update
		// that same row.
		final boolean isUpdate = DataHelper.nodesExists(mainData, this, true);
		if (isUpdate) {
			// update
			update(mainData);
		} else {
			// insert
			insert(mainData);
		}
	}

	/**
	 * method for updating data.
	 *
	 * @param mainData
	 */
	private void update(XMainData mainData) {
		Node.update(mainData, this);
	}

	/**
	 * Writes only json, updateTime, removed and parentNodeUuid; status, xxxUuid, nodeType and the
	 * group columns keep the values written at insert.
	 */
	private static void update(XMainData mainData, Node node) {
		final ContentValues args = Node.createContentValues(node);
		final String[] selectionArgs = DataUtils.createStringArray(node
				.getUuid());
		try {
			DataUtils.getContentProviderClient(mainData).update(
					mainData.getUri(), args, "uuid=?", selectionArgs);
		} catch (RemoteException e) {
		}
	}

	/**
	 * method for inserting data.
	 *
	 * @param mainData
	 */
	private void insert(XMainData mainData) {
		Node.insert(mainData, this);
	}

	private static void insert(XMainData mainData, Node node) {
		final ContentValues values = Node.createContentValues(node);

		// status is copied from the page row: findStatusValue reads the row whose uuid equals the
		// page uuid and gives 0 when there is none.
		values.put("status",
				findStatusValue(mainData, node.pageUuid));
		values.put("uuid", node.getUuid());
		values.put("dataType", node.getDataType());

		values.put("xxxUuid", node.pageUuid);

		// typeMainCenter takes precedence when both center flags are set.
		if (node.typeMainCenter) {
			values.put("nodeType", 1);
		} else if (node.typeDefaultCenter) {
			values.put("nodeType", 2);
		} else {
			values.put("nodeType", 0);
		}

		// A new node starts outside any group.
		values.put("parentGroupUuid", "");
		values.put("inGroup", 0);

		try {
			DataUtils.getContentProviderClient(mainData).insert(
					mainData.getUri(), values);
		} catch (RemoteException e) {
		}
	}

	private static ContentValues createContentValues(Node node) {
		final ContentValues values = new ContentValues();
		try {
			// If the JSON conversion throws, the json column is left out of the values.
			values.put("json", NodeJson.toJson(node));
		} catch (Exception e) {
		}
		values.put("updateTime", node.updateTime);
		// removed is stored as 1 or 0, which is what the removed=0 selections test.
		if (node.isRemoved()) {
			values.put("removed", 1);
		} else {
			values.put("removed", 0);
		}
		values.put("parentNodeUuid", node.parentNodeUuid);
		return values;
	}

	private static int findStatusValue(XMainData mainData, String pageUuid) {
		int retVal = 0;

		final String[] projection = DataUtils.STATUS_ARRAY;

		final String[] selectionArgs = DataUtils.createStringArray(pageUuid);
		try {
			final Cursor cursor = DataUtils
					.getContentProviderClient(mainData).query(mainData.getUri(),
							projection, "uuid=?", selectionArgs, null);

			// Only the first matching row's status is read.
			if (cursor.moveToFirst()) {
				final int statusValue = cursor.getInt(0);
				retVal = statusValue;
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return retVal;
	}

}
