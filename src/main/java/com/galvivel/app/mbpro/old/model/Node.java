/*
 * Models one node of a page's tree and maps it to rows of the SQLite "nodes" table. Factory
 * methods build in-memory nodes with a fresh uuid, gray colors and a default scale; load rebuilds
 * a node from its row by uuid, and save writes it back by update or insert. Parent links are
 * stored as parentNodeUuid, with "0" for a node without a parent, and static queries follow them
 * to list children, descendants and the parent's position. The removed column holds 0 for live
 * rows, 1 for removed and 9 for removed forever, and the child, count and center queries keep only
 * removed=0. The collapsed flag is kept inside borderType through a lazily created helper.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.INodeConstants;

import java.util.ArrayList;
import java.util.List;

public class Node extends Data implements INodeConstants {

	private String pageUuid;
	/**
	 * Uuid of the parent node, or "0" for a node without a parent; getInstance sets "0" by default
	 * and getParentNodeLocation treats it as having no parent.
	 */
	private String parentNodeUuid;
	private int borderColor;
	private float borderWidth;
	private int branchColor;
	private float x;
	private float y;
	private float width;
	private float height;
	private float canvasDx;
	private float canvasDy;
	private float canvasScale;
	private long updateTime;
	private boolean typeDefaultCenter;
	private boolean typeMainCenter;
	/**
	 * Child count as last read by load, or 0 from getInstance; update does not store this value
	 * but recounts live children in the database.
	 */
	private int _childrenCount;
	/**
	 * Created on first use by getNodeCollapsedCalcHelper; holds borderType and the collapsed bit
	 * together, so every access to either goes through it.
	 */
	private NodeCollapsedCalcHelper _nodeCollapsedCalcHelper;
	/**
	 * Reused by getBounds, so each call overwrites the same instance.
	 */
	private final RectF boundsRect = new RectF();

	/**
	 * Set by load when the removed column is 9; createContentValues writes 9 only when isRemoved
	 * is also true.
	 */
	private boolean removedForever;

	@Override
	public int getDataType() {
		return DATA_TYPE_NODE;
	}

	/**
	 * @return the pageUuid
	 */
	public String getPageUuid() {
		return pageUuid;
	}

	/**
	 * @param pageUuid
	 *            the pageUuid to set
	 */
	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	/**
	 * @return the parentNodeUuid
	 */
	public String getParentNodeUuid() {
		return parentNodeUuid;
	}

	/**
	 * @param parentNodeUuid
	 *            the parentNodeUuid to set
	 */
	public void setParentNodeUuid(String parentNodeUuid) {
		this.parentNodeUuid = parentNodeUuid;
	}

	public boolean isRemovedForever() {
		return removedForever;
	}

	public void setRemovedForever(boolean removedForever) {
		this.removedForever = removedForever;
	}

	/**
	 * @return the borderColor
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * @param borderColor
	 *            the borderColor to set
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Replaces the whole stored value, including the collapsed bit 0x80, so a value without that
	 * bit also expands the node.
	 */
	public final void setBorderType(int value) {
		getNodeCollapsedCalcHelper().setBorderType(value);
	}

	public final int getBorderType() {
		return getNodeCollapsedCalcHelper().getBorderType();
	}

	private NodeCollapsedCalcHelper getNodeCollapsedCalcHelper() {
		if (_nodeCollapsedCalcHelper == null) {
			_nodeCollapsedCalcHelper = new NodeCollapsedCalcHelper();
		}

		return _nodeCollapsedCalcHelper;
	}

	/**
	 * @return the borderWidth
	 */
	public float getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            the borderWidth to set
	 */
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * @return the branchColor
	 */
	public int getBranchColor() {
		return branchColor;
	}

	/**
	 * @param branchColor
	 *            the branchColor to set
	 */
	public void setBranchColor(int branchColor) {
		this.branchColor = branchColor;
	}

	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}

	/**
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * @return the canvasDx
	 */
	public float getCanvasDx() {
		return canvasDx;
	}

	/**
	 * @param canvasDx
	 *            the canvasDx to set
	 */
	public void setCanvasDx(float canvasDx) {
		this.canvasDx = canvasDx;
	}

	/**
	 * @return the canvasDy
	 */
	public float getCanvasDy() {
		return canvasDy;
	}

	/**
	 * @param canvasDy
	 *            the canvasDy to set
	 */
	public void setCanvasDy(float canvasDy) {
		this.canvasDy = canvasDy;
	}

	/**
	 * @return the canvasScale
	 */
	public float getCanvasScale() {
		return canvasScale;
	}

	/**
	 * @param canvasScale
	 *            the canvasScale to set
	 */
	public void setCanvasScale(float canvasScale) {
		this.canvasScale = canvasScale;
	}

	/**
	 * Reads bit 0x80 of borderType, so the collapsed state is saved and loaded through the
	 * borderType column rather than a column of its own.
	 */
	public final boolean isCollapsed() {
		return getNodeCollapsedCalcHelper().isCollapsed();
	}

	public final void setCollapsed(boolean collapsed) {
		getNodeCollapsedCalcHelper().setCollapsed(collapsed);
	}

	public final int getChildrenCount() {
		return _childrenCount;
	}

	/**
	 * Private because the value comes from getInstance or from the database row in load.
	 */
	private void setChildrenCount(int childrenCount) {
		this._childrenCount = childrenCount;
	}

	/**
	 * @return the updateTime
	 */
	@Override
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	@Override
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Recomputes the shared boundsRect and returns it, so a caller that keeps it past the next
	 * call must copy it. Example: x=10, y=20, width=100, height=40 gives left 10, top 20, right
	 * 110, bottom 60.
	 */
	public RectF getBounds() {
		boundsRect.set(getX(), getY(), getX() + getWidth(), getY()
				+ getHeight());
		return boundsRect;
	}

	/**
	 * @return the typeDefaultCenter
	 */
	public boolean isTypeDefaultCenter() {
		return typeDefaultCenter;
	}

	/**
	 * @param typeDefaultCenter
	 *            the typeDefaultCenter to set
	 */
	public void setTypeDefaultCenter(boolean typeDefaultCenter) {
		this.typeDefaultCenter = typeDefaultCenter;
	}

	/**
	 * @return the typeMainCenter
	 */
	public boolean isTypeMainCenter() {
		return typeMainCenter;
	}

	/**
	 * @param typeMainCenter
	 *            the typeMainCenter to set
	 */
	public void setTypeMainCenter(boolean typeMainCenter) {
		this.typeMainCenter = typeMainCenter;
	}

	// //////////////////////////////////////////////////
	// factory
	// //////////////////////////////////////////////////

	public static Node getInstance() {
		// Position and size keep their zero defaults here; getInstanceAsDefault and the center
		// factories set a size. load replaces the uuid made by createUuid with the stored one.
		Node node = new Node();
		node.setUuid(createUuid());
		node.setParentNodeUuid("0");

		node.setBorderColor(Color.GRAY);
		node.setBranchColor(Color.GRAY);
		node.setBorderType(0);
		node.setBorderWidth(0);
		node.setCanvasDx(0);
		node.setCanvasDy(0);
		node.setCanvasScale(1.45f);
		node.setChildrenCount(0);
		node.setUpdateTime(getNow());

		return node;
	}

	public static Node getInstance(String pageUuid) {
		Node node = getInstance();
		node.setPageUuid(pageUuid);
		return node;
	}

	public static Node getInstanceAsDefault(String pageUuid,
			String parentNodeUuid) {
		// Unlike the center factories, this one sets a parent instead of a center flag.
		Node n = getInstance();
		n.setPageUuid(pageUuid);
		n.setParentNodeUuid(parentNodeUuid);
		n.setWidth(DEFAULT_CELL_WIDTH);
		n.setHeight(DEFAULT_CELL_HEIGHT);
		return n;
	}

	public static Node getInstanceAsDefaultCenter(String pageUuid) {
		Node n = getInstance(pageUuid);
		n.setTypeDefaultCenter(true);
		n.setWidth(DEFAULT_CELL_WIDTH);
		n.setHeight(DEFAULT_CELL_HEIGHT);
		return n;
	}

	public static Node getInstanceAsMainCenter(String pageUuid) {
		Node n = getInstance(pageUuid);
		n.setTypeMainCenter(true);
		n.setWidth(MAIN_CENTER_CELL_WIDTH);
		n.setHeight(MAIN_CENTER_CELL_HEIGHT);
		return n;
	}

	/**
	 * The copy gets a new uuid. Border width, canvasDx/Dy, childrenCount and the removed flags are
	 * not carried over.
	 */
	public static Node createCopy(Node src) {
		// The collapsed state is copied along with borderType because it lives in that value;
		// updateTime is taken from the source, replacing the time getInstance set.
		Node dst = getInstance(src.pageUuid);
		dst.setParentNodeUuid(src.getParentNodeUuid());
		dst.setX(src.getX());
		dst.setY(src.getY());
		dst.setWidth(src.getWidth());
		dst.setHeight(src.getHeight());
		dst.setTypeMainCenter(src.isTypeMainCenter());
		dst.setTypeDefaultCenter(src.isTypeDefaultCenter());
		dst.setBorderColor(src.getBorderColor());
		dst.setBorderType(src.getBorderType());
		dst.setBranchColor(src.getBranchColor());
		dst.setCanvasScale(src.getCanvasScale());
		dst.setUpdateTime(src.getUpdateTime());
		return dst;
	}

	public final Node createCopy() {
		return createCopy(this);
	}

	// //////////////////////////////////////////////////
	// static
	// //////////////////////////////////////////////////

	/**
	 * Escapes a value as an SQL string literal; null becomes the text "null".
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public static long getRowCount(MainData nodesData) {
		return DataHelper.getNodesRowCount(nodesData);
	}

	public static long getRowCount(MainData nodesData, Page page) {
		return DataHelper.getNodesRowCount(nodesData, page);
	}

	public static boolean exists(MainData nodesData, Node node) {
		return DataHelper.nodesExists(nodesData, node);
	}

	/**
	 * 
	 * @param nodesData
	 * @param node
	 *            自分は含まず
	 * @return
	 */
	public static List<String> getAllChildrenUuid(MainData nodesData, Node node) {
		// Goes depth first, adding each child before its own descendants: for A with children B
		// and C and with D under B, the result is B, D, C when the query returns B before C.
		// Removed children and everything under them are left out.
		final SQLiteDatabase db = nodesData.getReadableDatabase();
		final String uuid = node.getUuid();

		final List<String> allChildren = new ArrayList<String>();
		getChildrenUuidRecur(db, uuid, allChildren);

		return allChildren;
	}

	private static void getChildrenUuidRecur(SQLiteDatabase db,
			String nodeUuid, List<String> allChildren) {
		final List<String> children = getChildrenUuid(db, nodeUuid);
		for (String uuid : children) {
			allChildren.add(uuid);
			getChildrenUuidRecur(db, uuid, allChildren);
		}
	}

	public static List<String> getChildrenUuid(MainData nodesData, Node node) {
		return getChildrenUuid(nodesData.getReadableDatabase(), node.getUuid());
	}

	private static List<String> getChildrenUuid(SQLiteDatabase db,
			String nodeUuid) {
		// Only live children (removed=0) are listed; the uuid is escaped by quote.
		final String sql = "select uuid from nodes where removed=" + 0
				+ " and parentNodeUuid=" + quote(nodeUuid);
		final Cursor cur = db.rawQuery(sql, null);
		final List<String> children = new ArrayList<String>();
		for (boolean hasNext = cur.moveToFirst(); hasNext; hasNext = cur
				.moveToNext()) {
			children.add(cur.getString(0));
		}
		cur.close();

		return children;
	}

	private static int __getChildrenCount(MainData mainData, Node node) {
		return __getChildrenCount(mainData.getReadableDatabase(), node.getUuid());
	}

	/**
	 * Returns 0 when the query yields no row; the long count is narrowed to int.
	 */
	private static int __getChildrenCount(SQLiteDatabase db, String nodeUuid) {
		long cnt = 0;
		final String sql = "select count(*) from nodes where removed=" + 0
				+ " and parentNodeUuid=" + quote(nodeUuid);
		final Cursor cur = db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			cnt = cur.getLong(0);
		}
		cur.close();

		return (int) cnt;
	}

	/**
	 * 
	 * @param nodesData
	 * @param node
	 * @return 親ノードのUUIDを返す。ルートノードの場合は｢0｣を返す
	 */
	public static String getParentNodeUUid(MainData nodesData, Node node) {
		// Reads the parent from the database row, not from the node's field, and returns null when
		// no row has this uuid.
		String uuid = node.getUuid();
		final String sql = "select parentNodeUuid from nodes where uuid="
				+ quote(uuid);
		final Cursor cur = nodesData.getReadableDatabase().rawQuery(sql, null);
		String parentUuid = null;
		if (cur.moveToFirst()) {
			parentUuid = cur.getString(0);
		}
		cur.close();
		return parentUuid;
	}

	public static List<String> getUuidList(MainData nodesData, Page page) {
		return DataHelper.getNodesUuidList(nodesData, page);
	}

	public static void load(MainData nodesData, NodeLoadObserver observer,
			Page page) {
		final List<String> list = getUuidList(nodesData, page);
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			final String uuid = list.get(i);

			// True only for the final uuid, so the observer can tell when the page is done; with
			// no nodes the observer is never called, and a uuid whose row is missing is passed as
			// null.
			final boolean last = (i == len - 1);
			observer.loaded(load(nodesData, uuid), last);
		}
	}

	public static List<Node> loadNodeList(MainData nodesData, Page page) {
		final List<Node> nodeList = new ArrayList<Node>();

		List<String> list = getUuidList(nodesData, page);
		int len = list.size();
		for (int i = 0; i < len; i++) {
			String uuid = list.get(i);

			nodeList.add(load(nodesData, uuid));
		}

		return nodeList;
	}

	/**
	 * This is the "main center" node.
	 * 
	 * @param nodesData
	 * @param page
	 * @return
	 */
	public static Node loadMainCenterNode(MainData nodesData, final Page page) {
		// If several live rows on the page are main centers, only the first one returned is
		// loaded; returns null when there is none.
		Node n = null;
		String nodeUuid = null;
		final String sql = "select uuid from nodes where pageUuid="
				+ quote(page.getUuid())
				+ " and typeMainCenter=1 and removed=0";
		final SQLiteDatabase db = nodesData.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			nodeUuid = cur.getString(0);
		}
		cur.close();
		if (nodeUuid != null) {
			n = load(nodesData, nodeUuid);
		}
		return n;
	}

	/**
	 * Unlike the main center, several default centers may exist, so all live matches are returned
	 * as uuids.
	 */
	public static List<String> loadDefaultCenterNodeUuidList(
			MainData nodesData, final Page page) {
		final List<String> nodeUuidList = new ArrayList<String>();
		final String sql = "select uuid from nodes where pageUuid="
				+ quote(page.getUuid())
				+ " and typeDefaultCenter=1 and removed=0";
		final SQLiteDatabase db = nodesData.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		for (boolean hasNext = cur.moveToFirst(); hasNext; hasNext = cur
				.moveToNext()) {
			nodeUuidList.add(cur.getString(0));
		}
		cur.close();

		return nodeUuidList;
	}

	/**
	 * The cursor indexes used below follow the order of this select list, so the two must change
	 * together; returns null when no row matches.
	 */
	public static Node load(MainData nodesData, final String uuid) {
		Node n = null;
		String sql = "select pageUuid,parentNodeUuid,x,y,width,height,typeMainCenter,"
				+ "typeDefaultCenter,borderColor,borderType,borderWidth,"
				+ "branchColor,canvasDx,canvasDy,canvasScale,childrenCount,updateTime,removed"
				+ " from nodes" + " where uuid=" + quote(uuid);
		Cursor cur = nodesData.getReadableDatabase().rawQuery(sql, null);
		boolean hasNext = cur.moveToFirst();
		if (hasNext) {
			// getInstance supplies a fresh uuid and defaults, which the following lines overwrite
			// with the stored values.
			n = getInstance();
			n.setUuid(uuid);
			n.setPageUuid(cur.getString(0));
			n.setParentNodeUuid(cur.getString(1));
			n.setX(cur.getFloat(2));
			n.setY(cur.getFloat(3));
			n.setWidth(cur.getFloat(4));
			n.setHeight(cur.getFloat(5));
			{
				final int v = cur.getInt(6);
				if (v == 0) {
					n.setTypeMainCenter(false);
				} else {
					n.setTypeMainCenter(true);
				}
			}
			{
				final int v = cur.getInt(7);
				if (v == 0) {
					n.setTypeDefaultCenter(false);
				} else {
					n.setTypeDefaultCenter(true);
				}
			}
			n.setBorderColor(cur.getInt(8));
			// Also restores the collapsed flag, since it is stored in bit 0x80 of borderType.
			n.setBorderType(cur.getInt(9));
			n.setBorderWidth(cur.getFloat(10));
			n.setBranchColor(cur.getInt(11));
			n.setCanvasDx(cur.getFloat(12));
			n.setCanvasDy(cur.getFloat(13));
			n.setCanvasScale(cur.getFloat(14));
			n.setChildrenCount(cur.getInt(15));
			n.setUpdateTime(cur.getLong(16));
			{
				// Any nonzero removed value, 1 or 9, marks the node removed; 9 also sets
				// removedForever just below.
				if (cur.getInt(17) == 0) {
					n.setRemoved(false);
				} else {
					n.setRemoved(true);
				}
			}
			{
				if (cur.getInt(17) == 9) {
					n.setRemovedForever(true);
				} else {
					n.setRemovedForever(false);
				}
			}
		}
		cur.close();

		return n;
	}

	/**
	 * Returns null when the node has no row or its parent is "0"; when the parent row is missing
	 * or removed, it returns a PointF left at (0, 0) instead of null.
	 */
	public static PointF getParentNodeLocation(MainData nodesData,
			final Node node) {
		PointF loc = null;

		String uuid = node.getUuid();
		String sql = "select parentNodeUuid from nodes where uuid="
				+ quote(uuid);
		SQLiteDatabase db = nodesData.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		String parentUuid = null;
		if (cur.moveToFirst()) {
			parentUuid = cur.getString(0);
		}
		cur.close();

		if (parentUuid == null) {
			return loc;
		}
		if (parentUuid.equals("0")) {// 0は親がない事を示す（実質ルート要素）
			return loc;
		}

		sql = "select x,y from nodes where uuid=" + quote(parentUuid)
				+ " and removed=0";
		db = nodesData.getReadableDatabase();
		cur = db.rawQuery(sql, null);
		loc = new PointF();
		if (cur.moveToFirst()) {
			loc.set(cur.getFloat(0), cur.getFloat(1));
		}
		cur.close();

		return loc;
	}

	/**
	 * Sets removed=1 on the listed uuids, since passing makeFalse=false picks the removed=1
	 * branch.
	 */
	public static void makeRemovedTrue(MainData nodesData,
			List<String> nodeUuidList) {
		makeRemovedFalseOrTrue(nodesData, nodeUuidList, false);
	}

	public static void makeRemovedFalse(MainData nodesData,
			List<String> nodeUuidList) {
		makeRemovedFalseOrTrue(nodesData, nodeUuidList, true);
	}

	private static void makeRemovedFalseOrTrue(MainData nodesData,
			List<String> nodeUuidList, boolean makeFalse) {
		// An empty list returns before any SQL is built, as the where clause would otherwise have
		// no condition.
		if (nodeUuidList.size() == 0)
			return;

		final StringBuffer sb = new StringBuffer();
		sb.append("update ").append("nodes");
		if (makeFalse) {
			sb.append(" set removed=0 where");
		} else {
			sb.append(" set removed=1 where");
		}
		final int len = nodeUuidList.size();
		// Joins one condition per uuid with "or"; for uuids a and b the statement reads update
		// nodes set removed=... where uuid='a' or uuid='b'.
		for (int i = 0; i < len; i++) {
			String nodeUuid = nodeUuidList.get(i);

			sb.append(" uuid=").append(quote(nodeUuid)).append(" ");
			if (i < len - 1) {
				sb.append(" or ");
			}

		}
		final SQLiteDatabase db = nodesData.getWritableDatabase();
		db.execSQL(sb.toString());
	}
	
	/**
	 * Lists every node on the page whatever its removed value.
	 */
	private static List<String> findNodeUuidList(MainData mainData, String pageUuid){
		final List<String> nodeUuidList=new ArrayList<String>();
		String sql=
				"select uuid from nodes where pageUuid="+quote(pageUuid);
		Cursor cur=mainData.getReadableDatabase().rawQuery(sql, null);
		for(boolean hasNext=cur.moveToFirst(); hasNext; hasNext=cur.moveToNext()){
			nodeUuidList.add(cur.getString(0));
		}
		cur.close();
		return nodeUuidList;
	}

	/**
	 * Takes page uuids, not node uuids, and marks every node on those pages with removed=9.
	 */
	public static void makeRemovedForever(MainData mainData,
			List<String> pageUuidList) {
		if (pageUuidList.size() == 0)
			return;
		
		final List<String> nodeUuidList=new ArrayList<String>();
		for(String pageUuid: pageUuidList){
			for(String it: findNodeUuidList(mainData, pageUuid)){
				nodeUuidList.add(it);
			}
		}
		// Strokes and groups are handed the uuids of all nodes on these pages before the node rows
		// themselves are updated.
		Stroke.makeRemovedForever(mainData, nodeUuidList);
		Group.makeRemovedForever(mainData, nodeUuidList);
		
		StringBuffer sb = new StringBuffer();
		sb.append("update ").append("nodes");
		sb.append(" set removed=9 where");
		int len = pageUuidList.size();
		for (int i = 0; i < len; i++) {
			String pageUuid = pageUuidList.get(i);

			sb.append(" ").append("pageUuid").append("=")
					.append(quote(pageUuid)).append(" ");
			if (i < len - 1) {
				sb.append(" or ");
			}

		}
		SQLiteDatabase db = mainData.getWritableDatabase();
		db.execSQL(sb.toString());
	}

	// //////////////////////////////////////////////////
	// save
	// //////////////////////////////////////////////////

	public final void save(MainData nodesData) {
		// Stamps updateTime before choosing, so both update and insert store the current time.
		setUpdateTime(getNow());
		final boolean exists = DataHelper.nodesExists(nodesData, this, true);
		if (exists) {
			update(nodesData);
		} else {
			insert(nodesData);
		}
	}

	private void update(MainData nodesData) {
		update(nodesData, this);
	}

	private static void update(MainData nodesData, Node node) {
		ContentValues values = createContentValues(node);
		// Overrides the childrenCount put by createContentValues with a fresh count of live
		// children from the database.
		values.put("childrenCount", __getChildrenCount(nodesData, node));

		String whereClause = "uuid=" + quote(node.getUuid());
		nodesData.getWritableDatabase().update("nodes", values, whereClause,
				null);
	}

	private void insert(MainData nodesData) {
		insert(nodesData, this);
	}

	private static void insert(MainData nodesData, Node node) {
		ContentValues values = createContentValues(node);
		values.put("uuid", node.getUuid());
		values.put("dataType", node.getDataType());
		// A new row starts with a child count of 0 whatever the field holds.
		values.put("childrenCount", 0);
		// insertOrThrow raises an SQLException instead of returning -1 when the row cannot be
		// inserted.
		nodesData.getWritableDatabase().insertOrThrow("nodes", null, values);
	}

	/**
	 * Leaves out uuid and dataType: insert adds them, and update matches rows on uuid.
	 */
	private static ContentValues createContentValues(Node node) {
		ContentValues values = new ContentValues();
		values.put("pageUuid", node.pageUuid);
		values.put("parentNodeUuid", node.parentNodeUuid);
		values.put("x", node.x);
		values.put("y", node.y);
		values.put("width", node.width);
		values.put("height", node.height);

		if (!node.typeMainCenter) {
			values.put("typeMainCenter", 0);
		} else {
			values.put("typeMainCenter", 1);
		}
		if (!node.typeDefaultCenter) {
			values.put("typeDefaultCenter", 0);
		} else {
			values.put("typeDefaultCenter", 1);
		}
		values.put("borderColor", node.getBorderColor());

		values.put("borderType", node.getBorderType());

		values.put("borderWidth", node.getBorderWidth());
		values.put("branchColor", node.branchColor);
		values.put("canvasDx", node.canvasDx);
		values.put("canvasDy", node.canvasDy);
		values.put("canvasScale", node.canvasScale);
		values.put("childrenCount", node.getChildrenCount());
		values.put("updateTime", node.updateTime);

		{// removed
			// Maps the flags to the column: not removed gives 0, removed gives 1, removed and
			// removedForever gives 9; removedForever alone still gives 0.
			if (!node.isRemoved()) {
				values.put("removed", 0);
			} else {
				if(node.isRemovedForever()){
					values.put("removed", 9);
				}else{
					values.put("removed", 1);
				}
			}
		}
		return values;
	}

}
