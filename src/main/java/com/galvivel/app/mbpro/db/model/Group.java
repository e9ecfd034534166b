/*
 * Models a group of strokes and nested groups as a rectangle stored by its center x, y and its
 * width and height, and saves it through a content provider as a JSON column plus indexed columns.
 * getBounds builds its rectangle lazily, and every coordinate setter clears that cache.
 * resetLocation fits the rectangle around the child strokes and groups. The recursive operations
 * (recolor, move, removed flag) find children by querying parentGroupUuid, then load, change and
 * save each child. save checks whether the row exists and then picks update or insert.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;
import com.galvivel.app.mbpro.utils.PointUtilsGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Group extends StrokeOrGroup implements IGroupForCell {

	@Override
	public final int getDataType() {
		return DATA_TYPE_GROUP;
	}

	public static void makeRemovedForever(
			final XMainData xMainData,
			final List<String> nodeUuidList,
			final RemovedForeverType type) {
		makeRemovedForever(
				xMainData,
				nodeUuidList,
				type,
				1);
	}
	
	//-----------------------------------------------------
	//priority
	//-----------------------------------------------------
	private int priority;

	@Override
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	} // setPriority

	//-----------------------------------------------------
	// x, y, width, height 
	//-----------------------------------------------------
	private float x, y, width, height;

	//--------------------------- x ---------------------------//
	@Override
	public float getX() {
		return x;
	} // getX

	public final void setX(final float x) {
		this.x = x;
		_bounds = null;
	} // setX
	//----------------------- y ---------------------------
	@Override
	public float getY() {
		return y;
	} // getY

	public final void setY(final float y) {
		this.y = y;
		_bounds = null;
	} // setY

	@Override
	public final void set(final float x, final float y) {
		this.x = x;
		this.y = y;
		_bounds = null;
	}

	//----------------------- width ---------------------------
	@Override
	public float getWidth() {
		return width;
	} // getWidth

	public final void setWidth(final float width) {
		this.width = width;
		_bounds = null;
	} // setWidth

	//----------------------- height ---------------------------
	@Override
	public float getHeight() {
		return height;
	} // getHeight

	public final void setHeight(final float height) {
		this.height = height;
		_bounds = null;
	} // setHeight

	/**
	 * Cached rectangle derived from center and size; null means it must be rebuilt on the next
	 * getBounds call.
	 */
	private RectF _bounds;

	@Override
	public final RectF getBounds() {
		// Converts center to corners, e.g. x=100, y=50, width=40, height=20 gives left 80, top 40,
		// right 120, bottom 60; the same RectF object is returned until a setter clears it, so
		// changing it changes the cached value.
		if (_bounds == null) {
			final float left = x - width / 2;
			final float top = y - height / 2;
			_bounds = new RectF(left, top, left + width, top + height);
		}
		return _bounds;
	} // getBounds

	/**
	 * Creates a group with a fresh uuid; position, size, priority and flags keep Java defaults of
	 * zero and false.
	 */
	public static Group getInstance() {
		final Group g = new Group();
		g.setUuid(createUuid());
		g.setXxxUuid("");
		return g;
	} // getInstance

	public static Group getInstance(
			final String uuid,
			final String xxxUuid,
			final Boolean inGroup,
			final Integer priority,
			final String parentGroupUuid,
			final Float x,
			final Float y,
			final Float width,
			final Float height,
			final long updateTime,
			final boolean removed,
			final boolean doubleRemoved) {
		final Group g = new Group();

		g.setUuid(uuid);
		g.setXxxUuid(xxxUuid);
		// inGroup and priority may be null, in which case the defaults stay.
		if (inGroup != null) {
			g.setInGroup(inGroup.booleanValue());	
		}
		if (priority != null) {
			g.setPriority(priority.intValue());
		}
		g.setParentGroupUuid(parentGroupUuid);
		// x, y, width and height are unboxed without a check, so a null for any of them throws
		// NullPointerException.
		g.setX(x.floatValue());
		g.setY(y.floatValue());
		g.setWidth(width.floatValue());
		g.setHeight(height.floatValue());
		
		g.setUpdateTime(updateTime);
		g.setRemoved(removed);
		g.setDoubleRemoved(doubleRemoved);
		
		return g;
	} // getInstance

	/**
	 * Loads this group's child strokes and non-removed child groups and fits the rectangle around
	 * them in memory only; nothing is saved here.
	 */
	public final void resetLocation(final XMainData xMainData) {
		resetLocation(
				this,
				Stroke._loadStrokeListInGroup(xMainData, this),
				_loadGroupListInGroup(xMainData, this));
	} // resetLocation

	private static void resetLocation(
			final Group g,
			final List<Stroke> strokeList,
			final List<Group> groupList) {
		// Each side stays null until a non-empty list supplies it, so with both lists empty the
		// group keeps its current geometry. Example: strokes spanning 0..10 by 0..5 and groups
		// spanning 5..20 by -5..3 give left 0, right 20, top -5, bottom 5.
		Float left = null, top = null, right = null, bottom = null;
		//-------------------------------------------------------
		// strokes
		//-------------------------------------------------------
		if (strokeList.size() > 0) {
			left = calcLeft(strokeList);
			top = calcTop(strokeList);
			right = calcRight(strokeList);
			bottom = calcBottom(strokeList);
		}
		//-------------------------------------------------------
		// groups
		//-------------------------------------------------------
		if (groupList.size() > 0) {
			// With no strokes the group extent is used as is; otherwise the smaller left/top and
			// larger right/bottom win.
			if (left == null) {
				left = calcLeft4G(groupList);
			} else {
				left = Math.min(left.floatValue(), calcLeft4G(groupList).floatValue());
			}
			if (top == null) {
				top = calcTop4G(groupList);
			} else {
				top = Math.min(top.floatValue(), calcTop4G(groupList).floatValue());
			}
			if (right == null) {
				right = calcRight4G(groupList);
			} else {
				right = Math.max(right.floatValue(), calcRight4G(groupList).floatValue());
			}
			if (bottom == null) {
				bottom = calcBottom4G(groupList);
			} else {
				bottom = Math.max(bottom.floatValue(), calcBottom4G(groupList).floatValue());
			}
		}
		if (left != null && top != null && right != null && bottom != null) {
			// Corners back to center and size: with the example above, width 20, height 10, center
			// (10, 0).
			final float w = right - left;
			final float h = bottom - top;
			g.setWidth(w);
			g.setHeight(h);
			g.setX(left + w / 2);
			g.setY(top + h / 2);
		}
	} // resetLocation

	/**
	 * Builds an unsaved group owned by the node's uuid and sized around the given children.
	 */
	public static Group getInstance(
			final Node node,
			final List<Stroke> strokeList,
			final List<Group> groupList) {
		return getInstance(node.getUuid(), strokeList, groupList);
	} // getInstance

	public static Group getInstance(
			final String xxxUuid,
			final List<Stroke> strokeList,
			final List<Group> groupList) {
		final Group g = Group.getInstance();
		g.setXxxUuid(xxxUuid);
		resetLocation(g, strokeList, groupList);
		return g;
	} // getInstance 

	/**
	 * Thin wrappers over the extent helpers; the 4G variants take groups instead of strokes.
	 */
	private static Float calcLeft(final List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getLeft(strokeList);
	} // calcLeft

	private static Float calcTop(final List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getTop(strokeList);
	} // calcTop

	private static Float calcRight(final List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getRight(strokeList);
	} // calcRight

	private static Float calcBottom(final List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getBottom(strokeList);
	} // calcBottom

	private static Float calcLeft4G(final List<Group> groupList) {
		return PointUtilsGo.getLeft(groupList);
	} // calcLeft4G

	private static Float calcTop4G(final List<Group> groupList) {
		return PointUtilsGo.getTop(groupList);
	} // calcTop4G

	private static Float calcRight4G(final List<Group> groupList) {
		return PointUtilsGo.getRight(groupList);
	} // calcRight4G

	private static Float calcBottom4G(final List<Group> groupList) {
		return PointUtilsGo.getBottom(groupList);
	} // calcBottom4G

	//---------------------------------------------------------
	//createCopy(...)
	//---------------------------------------------------------
	public static Group createCopy(final Group src) {
		// The copy gets a new uuid, and removed and doubleRemoved are not copied, so both start
		// false; the update time is copied.
		final Group dst = getInstance();
		dst.setXxxUuid(src.getXxxUuid());
		dst.setX(src.getX());
		dst.setY(src.getY());
		dst.setWidth(src.getWidth());
		dst.setHeight(src.getHeight());
		dst.setInGroup(src.isInGroup());
		dst.setParentGroupUuid(src.getParentGroupUuid());
		dst.setPriority(src.getPriority());
		dst.setUpdateTime(src.getUpdateTime());
		return dst;
	}

	public final Group createCopy() {
		return createCopy(this);
	}
	
	/**
	 * Recolors each stroke listed for this group and then recurses into each non-removed child
	 * group, so the whole subtree changes; the group row itself is not saved.
	 */
	public final void updateColor(XMainData xMainData, int newColor) {
		for (final String it : Stroke.getStrokeUuidListInGroup(xMainData, this)) {
			final Stroke s = Stroke.load(xMainData, it);
			s.updateColor(xMainData, newColor);
		}
		for (final String it : getGroupUuidListInGroup(xMainData, this)) {
			final Group g = load(xMainData, it);
			g.updateColor(xMainData, newColor);
		}
	}

	/**
	 * Only strokes whose uuid is a key of colorMap change; the same map is passed down, so one map
	 * covers the whole subtree.
	 */
	public final void updateColor(
			XMainData xMainData,
			Map<String, Integer> colorMap) {
		for (final String it : Stroke.getStrokeUuidListInGroup(xMainData, this)) {
			final Stroke s = Stroke.load(xMainData, it);
			final Integer newColor = colorMap.get(s.getUuid());
			if (newColor != null) {
				s.updateColor(xMainData, newColor.intValue());	
			}
		}
		for (final String it : getGroupUuidListInGroup(xMainData, this)) {
			final Group g = load(xMainData, it);
			g.updateColor(xMainData, colorMap);
		}
	} // updateColor

	/**
	 * StrokeとGroupの「x」、「y」を与えられたDiffの分だけ更新する.
	 */
	public final void updateLocationWithDiff(
			final XMainData xMainData,
			final float dx,
			final float dy) {
		// Children are moved first and each saves itself; then this center moves by the same delta
		// and the group is saved, e.g. dx=5, dy=-3 moves (100, 50) to (105, 47) while width and
		// height stay.
		updateUpdateTime();
		for (final String it : Stroke.getStrokeUuidListInGroup(xMainData, this)) {
			final Stroke s = Stroke.load(xMainData, it);
			s.updateLocationWithDiff(xMainData, dx, dy);
		}
		for (final String it : getGroupUuidListInGroup(xMainData, this)) {
			final Group g = load(xMainData, it);
			g.updateLocationWithDiff(xMainData, dx, dy);
		}
		// x and y are written directly rather than through the setters, so the cache must be
		// cleared by hand.
		x += dx;
		y += dy;
		_bounds = null;
		save(xMainData);
	} // updateLocationWithDiff

	/**
	 * The shared helper takes makeFalse, so marking removed passes false and restoring passes
	 * true.
	 */
	static void makeRemovedTrue(final XMainData xMainData, final String[] groupUuids) {
		makeRemovedFalseOrTrue(xMainData, groupUuids, false);
	}

	static void makeRemovedFalse(final XMainData xMainData, final String[] groupUuids) {
		makeRemovedFalseOrTrue(xMainData, groupUuids, true);
	}

	public static void makeRemovedTrue(final XMainData xMainData, final List<String> groupUuidList) {
		makeRemovedFalseOrTrue(xMainData, groupUuidList.toArray(new String[0]), false);	
	}

	public static void makeRemovedFalse(final XMainData xMainData, final List<String> groupUuidList) {
		makeRemovedFalseOrTrue(xMainData, groupUuidList.toArray(new String[0]), true);
	}

	/**
	 * For each uuid it loads the group, changes its removed state, stamps the time and saves, then
	 * applies the same change to each stroke and child group one at a time, removed ones included.
	 * A double-removed group is not restored, and its children are then left alone as well.
	 */
	private static void makeRemovedFalseOrTrue(
			final XMainData xMainData,
			final String [] groupUuidList,
			final boolean makeFalse) {
		// An empty array returns before the clock is read.
		if (groupUuidList.length == 0) {
			return;
		}
		// One timestamp for all groups in this call; each recursive child call reads its own.
		final long now = DataUtils.getNow();
		for (final String it : groupUuidList) {

			final Group data = load(xMainData, it);
			boolean haveToUpdate = false;
			if (makeFalse) {
				//----------------------------------------------------------
				// makeRemovedFalse(...)
				//----------------------------------------------------------
				if (!data.isDoubleRemoved()) {
					data.setRemoved(false);
					haveToUpdate = true;
				}
			} else {
				//------------------------------------------
				// makeRemovedTrue(...)
				//------------------------------------------
				if (data.isRemoved()) {
					data.setDoubleRemoved(true);
				}
				data.setRemoved(true);
				haveToUpdate = true;
			}
			if (haveToUpdate) {
				data.setUpdateTime(now);
				data.save(xMainData);

				// true includes children that are already removed, so a restore reaches children
				// that were removed together with the parent.
				for (final String strokeUuid : Stroke.getStrokeUuidListInGroup(xMainData, data, true)) {
					if (makeFalse) {
						Stroke.makeRemovedFalse(xMainData, DataUtils.createStringArray(strokeUuid));		
					} else {
						Stroke.makeRemovedTrue(xMainData, DataUtils.createStringArray(strokeUuid));
					}		
				}
				for (final String groupUuid : getGroupUuidListInGroup(xMainData, data, true)) {
					if (makeFalse) {
						makeRemovedFalse(xMainData, DataUtils.createStringArray(groupUuid));
					} else {
						makeRemovedTrue(xMainData, DataUtils.createStringArray(groupUuid));
					}
				}					
			}		
		}
	} // makeRemovedFalseOrTrue

	public static long getRowCount(final XMainData xMainData) {
		return DataHelper.getGroupsRowCount(xMainData);
	} // getRowCount

	public static long getRowCount(final XMainData xMainData, final Node node) {
		return DataHelper.getGroupsRowCount(xMainData, node);
	} // getRowCount

	public static boolean exists(final XMainData xMainData, final Group group) {
		return DataHelper.groupsExists(xMainData, group);
	} // exists

	/**
	 * Defaults to leaving out removed groups.
	 */
	public static List<String> getUuidList(final XMainData xMainData, final Node node) {
		return getUuidList(xMainData, node, false);		
	} // getUuidList

	public static List<String> getUuidList(
			final XMainData xMainData, 
			final Node node,
			final boolean containsRemoved) {
		return DataHelper.getGroupsUuidList(xMainData, node, containsRemoved);
	} // getUuidList

	public static void loadGroupList(
			final XMainData xMainData,
			final Node node,
			final IGroupCallbacker callbacker) {
		loadGroupList(xMainData, node, false, callbacker);
	} // loadGroupList

	/**
	 * DBからGroupのリストを読み込みます.
	 * 但し、サブグループではない親(1段目)のグループのみ読み取ります。
	 * 
	 */
	public static void loadGroupList(
			final XMainData xMainData,
			final Node node,
			final boolean containsRemoved,
			final IGroupCallbacker callbacker) {
		// Column 0 of this projection is read as JSON below; the node uuid is bound as a
		// parameter, while the data type is written into the SQL as a number.
		final String [] projection = DataUtils.JSON_ARRAY;
		final StringBuffer sb = new StringBuffer();
		sb.append("xxxUuid");
		sb.append("=?");
		sb.append(" and ");
		sb.append("dataType");
		sb.append("=");
		sb.append(IData.DATA_TYPE_GROUP);
		sb.append(" and ");
		sb.append("inGroup");
		sb.append("=0");
		// Without containsRemoved, rows with removed 1 or 2 are both excluded.
		if (!containsRemoved) {
			sb.append(" and ");
			sb.append("removed");
			sb.append("=0");	
		}
		final String selection = sb.toString();
		final String [] selectionArgs = DataUtils.createStringArray(node.getUuid());
		try {
			final Cursor c = DataUtils.getContentProviderClient(xMainData).query(
					xMainData.getUri(), projection, selection, selectionArgs, null);
			if (c.moveToFirst()) {
				do {
					final String json = c.getString(0);
					Group data;
					// A row whose JSON fails to parse, or whose callback throws, is skipped
					// without notice; a RemoteException from the query ends the load with no
					// callbacks.
					try {
						data = GroupJson.loadFromJson(json);
						callbacker.call(data);							
					} catch (Exception e) {
						
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (RemoteException e) {

		}
	} // loadGroupList

	/**
	 * Reads only the first row matching uuid, without a dataType filter, and returns null when no
	 * row matches, the JSON fails to parse or the provider call throws.
	 */
	public static Group load(final XMainData xMainData, final String uuid) {
		Group group = null;
		final String [] projection = DataUtils.JSON_ARRAY;
		final String [] selectionArgs = DataUtils.createStringArray(uuid);
		try {
			final Cursor c = DataUtils.getContentProviderClient(xMainData).query(
					xMainData.getUri(), projection, "uuid=?", selectionArgs, null);
			if (c.moveToFirst()) {
				final String json = c.getString(0);
				try {
					group = GroupJson.loadFromJson(json);
				} catch (Exception e) {
					
				}
			}
			c.close();
		} catch (RemoteException e) {
			group = null;
		}
		return group;
	} // load

	/**
	 * A null group does nothing; removed children are excluded and no order is imposed.
	 */
	public static void eachGroupUuidListInGroup(
			final XMainData xMainData,
			final Group group,
			final UuidClosure uuidClosure) {
		if (group != null) {
			eachGroupUuidListInGroup(xMainData, group.getUuid(), uuidClosure, false, false);
		}
	} // eachGroupUuidListInGroup

	public static void eachGroupUuidListInGroupOrderByPriority(
			final XMainData xMainData,
			final Group group,
			final UuidClosure uuidClosure) {
		if (group != null) {
			eachGroupUuidListInGroup(xMainData, group.getUuid(), uuidClosure, false, true);	
		}
	}

	public static void eachGroupUuidListInGroup(
			final XMainData xMainData,
			final String groupUuid,
			final UuidClosure uuidClosure) {
		eachGroupUuidListInGroup(xMainData, groupUuid, uuidClosure, false, false);
	}

	public static void eachGroupUuidListInGroupOrderByPriority(
			final XMainData xMainData,
			final String groupUuid,
			final UuidClosure uuidClosure) {
		eachGroupUuidListInGroup(xMainData, groupUuid, uuidClosure, false, true);
	}

	/**
	 * Ordered mode loads and parses each child group to read its priority, sorts, then calls the
	 * closure; unordered mode queries only the uuid column and passes uuids on in the provider's
	 * order. A null groupUuid does nothing.
	 */
	public static void eachGroupUuidListInGroup(
			final XMainData xMainData,
			final String groupUuid,
			final UuidClosure uuidClosure,
			final boolean containsRemoved,
			final boolean orderByPriority) {
		if (groupUuid == null) return;
		if (orderByPriority) {
			final List<GroupUuidAndPriority> list = new ArrayList<GroupUuidAndPriority>();
			loadGroupListInGroup(xMainData, groupUuid, containsRemoved, new IGroupCallbacker() {
				@Override
				public void call(Group g) {
					list.add(new GroupUuidAndPriority(g));
				}
			});
			// Collections.sort is stable, so groups with equal priority keep the provider's order.
			Collections.sort(list);
			for (final GroupUuidAndPriority it : list) {
				uuidClosure.call(it.getUuid());
			}
		} else {
			// Only column 0, read as the uuid, is used; no JSON is parsed on this path.
			final String [] projection = DataUtils.UUID_ARRAY;
			final StringBuffer sb = new StringBuffer();
			sb.append("parentGroupUuid");
			sb.append("=? and ");
			sb.append("dataType");
			sb.append("=");
			sb.append(IData.DATA_TYPE_GROUP);
			if (!containsRemoved) {
				sb.append(" and ");
				sb.append("removed");
				sb.append("=0");
			}
			final String selection = sb.toString();
			final String [] selectionArgs = DataUtils.createStringArray(groupUuid);
			try {
				final Cursor c = DataUtils.getContentProviderClient(xMainData).query(
						xMainData.getUri(), projection, selection, selectionArgs, null);
				if (c.moveToFirst()) {
					do {
						uuidClosure.call(c.getString(0));
					} while (c.moveToNext());
				}
				c.close();
			} catch (RemoteException e) {

			}
		}
	} // eachGroupUuidListInGroup

	public static List<String> getGroupUuidListInGroup(
			final XMainData xMainData,
			final Group group) {
		return getGroupUuidListInGroup(xMainData, group, false);
	} // getGroupUuidListInGroup

	public static List<String> getGroupUuidListInGroup(
			final XMainData xMainData,
			final String groupUuid) {
		return getGroupUuidListInGroup(xMainData, groupUuid, false);
	}

	public static List<String> getGroupUuidListInGroup(
			final XMainData xMainData,
			final Group group,
			final boolean containsRemoved) {
		// A null group yields an empty list rather than null.
		return group == null
			? new ArrayList<String>()
			: getGroupUuidListInGroup(xMainData, group.getUuid(), containsRemoved);
	} // getGroupUuidListInGroup

	public static List<String> getGroupUuidListInGroup(
			final XMainData xMainData,
			final String groupUuid,
			final boolean containsRemoved) {
		// Always a new list, empty for a null uuid; it is filled by the unordered walk.
		final List<String> uuidList = new ArrayList<String>();
		if (groupUuid != null) {
			eachGroupUuidListInGroup(xMainData, groupUuid, new UuidClosure() {
				@Override
				public void call(String uuid) {
					uuidList.add(uuid);			
				}
			}, containsRemoved, false);	
		}
		return uuidList;
	} // getGroupUuidListInGroup

	/**
	 * 引数のグループの中にあるグループのリストを返します.
	 */
	public static List<Group> _loadGroupListInGroup(
			final XMainData xMainData,
			final Group group) {
		// Removed children are excluded; group must be non-null because its uuid is read right
		// away.
		final List<Group> list = new ArrayList<Group>();
		loadGroupListInGroup(xMainData, group.getUuid(), new IGroupCallbacker() {
			@Override
			public void call(Group g) {
				list.add(g);
			}
		});
		return list;
	} // _loadGroupListInGroup

	public static void loadGroupListInGroup(
			final XMainData xMainData,
			final String groupUuid, 
			final IGroupCallbacker callbacker) {
		loadGroupListInGroup(xMainData, groupUuid, false, callbacker);
	} // loadGroupListInGroup

	public static void loadGroupListInGroup(
			final XMainData xMainData,
			final String groupUuid, 
			final boolean containsRemoved,
			final IGroupCallbacker callbacker) {
		// Same query shape as the uuid walk, but each row's JSON is parsed and passed to the
		// callback; parse or callback failures skip that row.
		if (groupUuid == null) {
			return;
		}
		final String [] projection = DataUtils.JSON_ARRAY;
		final StringBuffer sb = new StringBuffer();
		sb.append("parentGroupUuid");
		sb.append("=? and ");
		sb.append("dataType");
		sb.append("=");
		sb.append(IData.DATA_TYPE_GROUP);
		if (!containsRemoved) {
			sb.append(" and ");
			sb.append("removed");
			sb.append("=0");	
		}
		final String selection = sb.toString();
		final String [] selectionArgs = DataUtils.createStringArray(groupUuid);
		try {
			final Cursor c = DataUtils.getContentProviderClient(xMainData).query(
					xMainData.getUri(), projection, selection, selectionArgs, null);
			if (c.moveToFirst()) {
				do {
					final String json = c.getString(0);
					Group data;
					try {
						data = GroupJson.loadFromJson(json);
						callbacker.call(data);							
					} catch (Exception e) {
						
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (RemoteException e) {

		}
	} // loadGroupListInGroup

	public final void save(final XMainData xMainData) {
		// Existence decides the path: insert also writes the identity, type and status columns
		// that update leaves untouched.
		final boolean exists = DataHelper.groupsExists(xMainData, this, true);
		if (exists) {
			update(xMainData);
		} else {
			insert(xMainData);
		}
	} // save

	private void update(final XMainData xMainData) {
		Group.update(xMainData, this);
	} // update

	private static void update(
			final XMainData xMainData,
			final Group group) {
			
		// Rewrites json, updateTime, inGroup, parentGroupUuid and removed for the row whose uuid
		// matches; a RemoteException is ignored.
		final ContentValues values = createContentValues(group);
		final String [] selectionArgs = DataUtils.createStringArray(group.getUuid());
		try {
			DataUtils.getContentProviderClient(xMainData).update(
					xMainData.getUri(),
					values,
					"uuid=?",
					selectionArgs);
		} catch (RemoteException e) {
		
		}		
	} // update

	private void insert(final XMainData xMainData) {
		Group.insert(xMainData, this);
	} // insert

	private static void insert(
			final XMainData xMainData,
			final Group group) {
		final ContentValues values = createContentValues(group);
		// status is derived through findPageUuid and findStatusValue from the group's xxxUuid.
		values.put("status",
				findStatusValue(xMainData, findPageUuid(xMainData,
						group.getXxxUuid())));
		values.put("uuid", group.getUuid());
		values.put("dataType", group.getDataType());
		values.put("xxxUuid", group.getXxxUuid());
		// nodeType and parentNodeUuid get the same fixed values for every group row.
		values.put("nodeType", 0);
		values.put("parentNodeUuid", "");
		try {
			DataUtils.getContentProviderClient(xMainData).insert(
					xMainData.getUri(), values);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}		
	} // insert

	private static ContentValues createContentValues(final Group group) {
		final ContentValues values = new ContentValues();
		// If serialization throws, the json column is left out while the other columns are still
		// written.
		try {
			values.put("json", GroupJson.toJson(group));
		} catch (Exception e) {

		}
		values.put("updateTime", group.getUpdateTime());
		if (!group.isInGroup()) {
			// FALSE
			values.put("inGroup", 0);	
		} else {
			// TRUE
			values.put("inGroup", 1);
		}
		values.put("parentGroupUuid", group.getParentGroupUuid());
		// removed encodes three states, 0 kept, 1 removed, 2 double-removed; doubleRemoved is read
		// only when removed is true, so it is stored as 0 otherwise.
		if (!group.isRemoved()) {
			// FALSE
			values.put("removed", 0);	
		} else {
			if (group.isDoubleRemoved()) {
				// INT 2
				values.put("removed", 2);	
			} else {
				// TRUE
				values.put("removed", 1);
			}
		}	
		return values;
	} // createContentValues

} // Group
