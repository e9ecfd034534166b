/*
 * Models a group on a drawing as a rectangle stored by its center and full size, and keeps it in
 * the SQLite "groups" table. A group's bounds are computed from the strokes and groups it
 * encloses. Children are found by querying rows whose parentGroupUuid is this group's uuid. Colour
 * and move operations walk that tree recursively, loading each child by uuid. Loading and saving
 * map fields to columns by position and name. save() chooses update or insert depending on whether
 * the row already exists.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.utils.PointUtils;
import com.galvivel.app.mbpro.old.utils.PointUtilsGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * x,y is the center of this group,
 * width,height is its full size.
 * 
 */
public class Group extends StrokeOrGroup {
	
	private int priority;
	private float x,y;
	private float width,height;
	
	@Override
	public final int getDataType() {
		return IData.DATA_TYPE_GROUP;
	}	
	
	public static void makeRemovedForever(MainData groupsData, List<String> groupUuidList) {
		makeRemovedForever(groupsData, groupUuidList, "groups");
	}

	
	/**
	 * default : 0
	 * @return priority of this instance
	 */
	public int getPriority() { return priority; }
	public void setPriority(int priority) {
		this.priority = priority;
	}	
	

	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	
	
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }

	
	
	/**
	 * Reused by every getBounds() call, so a caller that keeps the returned RectF past the next
	 * call must copy it.
	 */
	private final RectF boundsRect = new RectF();
	/**
	 * @return bounds of this group around its center
	 */
	public final RectF getBounds() {
		// Converts center and size to edges: x 20, width 10 gives left 15 and right 25.
		float halfW = this.width / 2f;
		float halfH = this.height / 2f;
		boundsRect.set(
				this.x - halfW,
				this.y - halfH,
				this.x + halfW,
				this.y + halfH);
		return boundsRect;
	}
	
	
	public static Group getInstance() {
		Group g = new Group();
		g.setUuid(createUuid());
		// Do not use xxxUuid until it is assigned by setXxxUuid(String). 
		g.setXxxUuid("0");
		return g;
	}
	
	public static Group getInstance(final Node node, 
			final List<Stroke> strokeList, 
			final List<Group> groupList) {
		return getInstance(node.getUuid(), strokeList, groupList);
	}
	
	/**
	 * At least one of the two lists must be non-empty; if both are empty the four edges stay null
	 * and unboxing them at the width step throws a NullPointerException.
	 */
	public static Group getInstance(String xxxUuid,
			final List<Stroke> strokeList, 
			final List<Group> groupList) {
		Float left   = null;
		Float top    = null;
		Float right  = null;
		Float bottom = null;
		if (strokeList.size() > 0) {
			// not empty
			left  = calcLeft(strokeList);
			top   = calcTop(strokeList);
			right = calcRight(strokeList);
			bottom = calcBottom(strokeList);
		}
		// Widens the stroke box by the child groups' box: strokes spanning left 10 to right 50
		// with groups spanning 0 to 40 give left 0 and right 50.
		if (groupList.size() > 0) {
			// not empty
			if (left == null) {
				left = calcLeft4G(groupList);
			} else {
				left = Math.min(left.floatValue(), calcLeft4G(groupList));
			}
			if (top == null) {
				top = calcTop4G(groupList);
			} else {
				top = Math.min(top.floatValue(), calcTop4G(groupList));
			}
			if (right == null) {
				right = calcRight4G(groupList);
			} else {
				right = Math.max(right.floatValue(), calcRight4G(groupList));
			}
			if (bottom == null) {
				bottom = calcBottom4G(groupList);
			} else {
				bottom = Math.max(bottom.floatValue(), calcBottom4G(groupList));
			}
		}
		// Continuing that example, w is 50 and the center x is 0 + 25 = 25.
		float w = right - left;
		float h = bottom - top;
		float x = left + w / 2f;
		float y = top + h / 2f;
		return getInstance(xxxUuid, x, y, w, h);
	}
	private static Group getInstance(String xxxUuid,
			float x, float y, float width, float height) {
		// Starts from the parameterless factory so the group gets a fresh uuid; its xxxUuid
		// placeholder is then overwritten.
		Group g = Group.getInstance();
		g.setXxxUuid(xxxUuid);
		g.setX(x);
		g.setY(y);
		g.setWidth(width);
		g.setHeight(height);
		return g;
	}
	private static float calcLeft(List<Stroke> strokeList) {
		return PointUtils.getLeft(strokeList);
	}
	private static float calcTop(List<Stroke> strokeList) {
		return PointUtils.getTop(strokeList);
	}
	private static float calcRight(List<Stroke> strokeList) {
		return PointUtils.getRight(strokeList);
	}
	private static float calcBottom(List<Stroke> strokeList) {
		return PointUtils.getBottom(strokeList);
	}	

	// For Group List
	private static float calcLeft4G(List<Group> groupList) {
		return PointUtilsGo.getLeft(groupList);
	}
	private static float calcTop4G(List<Group> groupList) {
		return PointUtilsGo.getTop(groupList);
	}
	private static float calcRight4G(List<Group> groupList) {
		return PointUtilsGo.getRight(groupList);
	}
	private static float calcBottom4G(List<Group> groupList) {
		return PointUtilsGo.getBottom(groupList);
	}


	
	public static Group createCopy(Group src) {
		// The copy gets its own new uuid, so saving it writes a separate row; priority and the
		// removed flag keep their defaults.
		Group dst = Group.getInstance();
			dst.setXxxUuid(src.getXxxUuid());
			dst.setX(src.getX());
			dst.setY(src.getY());
			dst.setWidth(src.getWidth());
			dst.setHeight(src.getHeight());
			dst.setInGroup(src.isInGroup());
			dst.setParentGroupUuid(src.getParentGroupUuid());
			dst.setUpdateTime(src.getUpdateTime());
		return dst;
	}
	public final Group createCopy() {
		return createCopy(this);
	}
	
	/**
	 * Recolours only descendants: strokes directly in this group, then each child group
	 * recursively. The group row itself is not written.
	 */
	public final void updateColor(MainData groupsData, int newColor) {
		{
			// Stroke in Group
			final List<String> uuidList = Stroke.getStrokeUuidListInGroup(groupsData, this);
			for (final String strokeUuid : uuidList) {
				Stroke s = Stroke.load(groupsData, strokeUuid);
				s.updateColor(groupsData, newColor);
			}
		}
		{
			// Group in Group
			final List<String> uuidList = getGroupUuidListInGroup(groupsData, this);
			for (final String groupUuid : uuidList) {
				Group g = Group.load(groupsData, groupUuid);
				g.updateColor(groupsData, newColor);
			}
		}
	}
	/**
	 * Looks up each stroke by its own uuid in the map; strokes missing from the map keep their
	 * colour. Nested groups receive the same map.
	 */
	public final void updateColor(MainData groupsData, Map<String,Integer> colorMap) {
		{
			// Stroke in Group
			final List<String> uuidList = Stroke.getStrokeUuidListInGroup(groupsData, this);
			for (final String strokeUuid : uuidList) {
				Stroke s = Stroke.load(groupsData, strokeUuid);
				Integer newColor = colorMap.get(s.getUuid());
				if (newColor != null) {
					s.updateColor(groupsData, newColor);
				}
			}
		}
		{
			// Group in Group
			final List<String> uuidList = getGroupUuidListInGroup(groupsData, this);
			for (final String groupUuid : uuidList) {
				Group g = Group.load(groupsData, groupUuid);
				g.updateColor(groupsData, colorMap);
			}
		}
	}

	/**
	 * move
	 * @param groupsData
	 * @param dx
	 * @param dy
	 */
	public final void updateLocationWithDiff(MainData groupsData,
			float dx, float dy) {
		{
			// Stroke in this Group
			final List<String> uuidList = Stroke.getStrokeUuidListInGroup(groupsData, this);
			for (final String strokeUuid : uuidList) {
				Stroke s = Stroke.load(groupsData, strokeUuid);
				s.updateLocationWithDiff(groupsData, dx, dy);
			}
		}
		{
			// Group in this Group
			final List<String> uuidList = getGroupUuidListInGroup(groupsData, this);
			for (final String groupUuid : uuidList) {
				Group g = Group.load(groupsData, groupUuid);
				g.updateLocationWithDiff(groupsData, dx, dy);
			}
		}
		x += dx;
		y += dy;
		save(groupsData);
	}
	
	
	public static void makeRemovedTrue(MainData groupsData, List<String> groupUuidList) {
		makeRemovedFalseOrTrue(groupsData, groupUuidList, false);
	}
	public static void makeRemovedFalse(MainData groupsData, List<String> groupUuidList) {
		makeRemovedFalseOrTrue(groupsData, groupUuidList, true);
	}	
	private static void makeRemovedFalseOrTrue(MainData groupsData, List<String> groupUuidList,
			boolean makeFalse) {
		// An empty list skips the statement, since the loop would otherwise leave the SQL ending
		// in a bare "where".
		if (groupUuidList.size() != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("update ").append("groups");
			if (makeFalse) {
				sb.append(" set removed=0 where");
			} else {
				sb.append(" set removed=1 where");
			}
			final int len = groupUuidList.size();
			// Joins one escaped condition per uuid with "or": for "a" and "b" this builds update
			// groups set removed=1 where uuid='a' or uuid='b'.
			for (int i = 0 ; i < len ; ++i) {
				String groupUuid = groupUuidList.get(i);
				final String key = "uuid";
				final String value = groupUuid;
				sb.append(" ") 
				  .append(key)
				  .append("=")
				  .append(DatabaseUtils.sqlEscapeString(String.valueOf(value)))
				  .append(" ");
				if (i < len-1) {
					sb.append(" or ");
				}
			}
			SQLiteDatabase db = groupsData.getWritableDatabase();
			db.execSQL(sb.toString());
		}
	}

	
	//- LOAD -
	
	public static long getRowCount(MainData groupsData) {
		return DataHelper.getGroupsRowCount(groupsData);
	}
	/**
	 * row count that attached to the given node
	 */
	public static long getRowCount(MainData groupsData, Node node) {
		return DataHelper.getGroupsRowCount(groupsData, node);
	}

	//- ------- -
	// | LOAD  |
	//- ------- -
	public static boolean exists(MainData groupsData, Group group) {
		return DataHelper.groupsExists(groupsData, group);
	}
	public static List<String> getUuidList(MainData groupsData, Node node) {
		return DataHelper.getGroupsUuidList(groupsData, node);
	}
	/**
	 * Calls the observer once per uuid, and isLast is true only for the final one. An empty list
	 * never calls it. If a row is missing, load returns null and that null is passed on.
	 */
	public static void load(MainData groupsData, GroupLoadObserver ob, Node node) {
		List<String> uuidList = getUuidList(groupsData, node);
		final int len = uuidList.size();
		for (int i = 0 ; i < len ; ++i) {
			String uuid = uuidList.get(i);
			boolean isLast = (i == len-1);
			ob.loaded(load(groupsData, uuid), isLast);
		}
		//NOTE: Use getUuidList(MainData groupsData, Node node) and
		//      use load(MainData groupsData, String uuid)
	}
	/**
	 * load group list
	 */
	public static List<Group> loadGroupList(MainData groupsData, Node node) {
		List<Group> groupList = new ArrayList<Group>();
		List<String> uuidList = getUuidList(groupsData, node);
		final int len = uuidList.size();
		for (int i = 0 ; i < len ; ++i) {
			String uuid = uuidList.get(i);
			groupList.add(load(groupsData, uuid));
		}
		return groupList;
	}
	/**
	 * Returns null when no row has this uuid. The cursor indexes below must follow the order of
	 * the select list; adding a column means shifting every later index.
	 */
	public static Group load(MainData groupsData, String uuid) {
		Group group = null;
		String sql = 
		"select" + 
		" xxxUuid" +
		",x" +
		",y" +
		",width" +
		",height" +
		",inGroup" +
		",parentGroupUuid" +
		",updateTime" +
		",removed" +
		",priority" +
		" from groups" +
		" where uuid=?";
		SQLiteDatabase db = groupsData.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(uuid) });
		boolean hasNext = cur.moveToFirst();
		if (hasNext) {
			group = Group.getInstance();
			{
				group.setUuid(uuid);
				group.setXxxUuid(cur.getString(0));
				group.setX(cur.getFloat(1));
				group.setY(cur.getFloat(2));
				group.setWidth(cur.getFloat(3));
				group.setHeight(cur.getFloat(4));
				int inGroup = cur.getInt(5);
				if (inGroup == 0) {
					group.setInGroup(false);
				} else {
					group.setInGroup(true);
				}
				group.setParentGroupUuid(cur.getString(6));
				group.setUpdateTime(cur.getLong(7));
				int removed = cur.getInt(8);
				if (removed == 0) {
					group.setRemoved(false);
				} else {
					group.setRemoved(true);
				}
				group.setPriority(cur.getInt(9));
			}
		}
		cur.close();
		return group;
	}	
	public static List<String> getGroupUuidListInGroup(MainData groupsData, Group group) {
		List<String> uuidList = new ArrayList<String>();
		// A null group yields an empty list. Only direct children count: rows not marked removed,
		// flagged inGroup and pointing to this uuid as parent.
		if (group != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("select uuid from groups");
			sb.append(" where removed=0");
			sb.append(" and inGroup=1");
			sb.append(" and parentGroupUuid=?");
			String sql = sb.toString();

			SQLiteDatabase db = groupsData.getReadableDatabase();
			Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(group.getUuid()) });
			for (boolean hasNext = cur.moveToFirst(); hasNext; hasNext = cur.moveToNext()) {
				String groupUuid = cur.getString(0);
				uuidList.add(groupUuid);
			}
			cur.close();
		}
		return uuidList;
	}	
	
	
	//
	// - save -
	//
	public final void save(MainData groupsData) {
		// The timestamp is set before writing, so both update and insert store the current time.
		setUpdateTime(getNow());
		boolean exists = DataHelper.groupsExists(groupsData, this, true);
		if (exists) {
			// Do not create record, but update existing one.
			update(groupsData);
		} else {
			insert(groupsData);
		}
	}
	private void update(MainData groupsData) {
		update(groupsData, this);
	}
	private static void update(MainData groupsData, Group group) {
		ContentValues values = createContentValues(group);
		final String whereClause = "uuid=?";
		SQLiteDatabase db = groupsData.getWritableDatabase();
		db.update("groups", values, whereClause, new String[] { String.valueOf(group.getUuid()) });
	}
	private void insert(MainData groupsData) {
		insert(groupsData, this);
	}
	private static void insert(MainData groupsData, Group group) {
		ContentValues values = createContentValues(group);
		// uuid and dataType are written only on insert; updates locate the row by uuid and leave
		// both columns as they are.
		values.put("uuid", group.getUuid());
		values.put("dataType", group.getDataType());
		SQLiteDatabase db = groupsData.getWritableDatabase();
		db.insertOrThrow("groups", null, values);
	}
	private static ContentValues createContentValues(Group group) {
		ContentValues values = new ContentValues();
		values.put("xxxUuid", group.getXxxUuid());
		values.put("x", group.x);
		values.put("y", group.y);
		values.put("width", group.width);
		values.put("height", group.height);
		// Booleans are stored as integers 0 and 1, matching the read in load().
		if (group.isInGroup() == false) {
			values.put("inGroup", 0);
		} else {
			values.put("inGroup", 1);
		}
		values.put("parentGroupUuid", group.getParentGroupUuid());
		values.put("updateTime", group.getUpdateTime());
		if (group.isRemoved() == false) {
			values.put("removed", 0);
		} else {
			values.put("removed", 1);
		}
		values.put("priority", group.priority);
		return values;
	}	
}
