/*
 * Models a drawn stroke with a color, a width and a point list, and persists it to the "strokes"
 * SQLite table through MainData. New instances come from getInstance, which assigns a fresh uuid
 * and the current time. The load methods rebuild instances from rows, and save writes them back by
 * choosing update or insert after an existence check. The point list is stored as a JSON string
 * written by toJson and parsed back by toList. Static helpers flip the removed flag or delete rows
 * in bulk, and the load overloads stream results to a StrokeLoadObserver.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

public class Stroke extends StrokeOrGroup {

	private int color;
	private float width;
	/**
	 * Starts empty so toJson and copyPointList work on a fresh stroke; setPointList replaces it by
	 * reference, not by copy.
	 */
	private List<PointF> pointList = new ArrayList<PointF>();

	@Override
	public final int getDataType() {
		return DATA_TYPE_STROKE;
	}

	/**
	 * Deletes, rather than flags, every stroke row whose xxxUuid matches one of the given node
	 * uuids.
	 */
	public static void makeRemovedForever(final MainData mainData,
			List<String> nodeUuidList) {
		makeRemovedForever(mainData, nodeUuidList, "strokes");
	}

	public int getColor() {
		return color;
	}

	public void setColor(final int color) {
		this.color = color;
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public List<PointF> getPointList() {
		return pointList;
	}

	public void setPointList(List<PointF> pointList) {
		this.pointList = pointList;
	}

	/**
	 * Every stroke built here, including copies and loaded rows, gets a newly generated uuid and
	 * the current time; load then overwrites both from the row.
	 */
	public static Stroke getInstance() {
		Stroke st = new Stroke();
		st.setUuid(StrokeOrGroup.createUuid());
		st.setXxxUuid("0");
		st.setUpdateTime(getNow());
		return st;
	}

	public static Stroke getInstance(final Node node, final int color,
			final float width, final List<PointF> pointList) {
		return getInstance(node.getUuid(), color, width, pointList);
	}

	/**
	 * The given point list is kept as is, so later in-place edits such as updateLocationWithDiff
	 * also change the caller's points.
	 */
	public static Stroke getInstance(final String nodeUuid, final int color,
			final float width, final List<PointF> pointList) {
		Stroke st = getInstance();
		st.setXxxUuid(nodeUuid);
		st.setColor(color);
		st.setWidth(width);
		st.setPointList(pointList);
		return st;
	}

	/**
	 * The copy gets a new uuid, so saving it inserts a new row, but it keeps the source's update
	 * time; the points are deep-copied so moving one stroke leaves the other untouched.
	 */
	public static Stroke createCopy(final Stroke src) {
		Stroke dst = getInstance();
		dst.setXxxUuid(src.getXxxUuid());
		dst.setColor(src.getColor());
		dst.setWidth(src.getWidth());
		dst.setPointList(copyPointList(src.getPointList()));
		dst.setInGroup(src.isInGroup());
		dst.setParentGroupUuid(src.getParentGroupUuid());
		dst.setUpdateTime(src.getUpdateTime());
		return dst;
	}

	public final Stroke createCopy() {
		return Stroke.createCopy(this);
	}

	/**
	 * Builds new PointF objects because PointF is mutable and offset() would otherwise affect both
	 * lists.
	 */
	private static List<PointF> copyPointList(List<PointF> pointList) {
		List<PointF> newPointList = new ArrayList<PointF>();
		for (PointF pt : pointList) {
			newPointList.add(new PointF(pt.x, pt.y));
		}
		return newPointList;
	}

	public final void updateColor(final MainData mainData, final int newColor) {
		this.color = newColor;
		save(mainData);
	}

	/**
	 * Moves every point by the same delta in place, then saves, which also refreshes the update
	 * time.
	 */
	public final void updateLocationWithDiff(final MainData mainData,
			final float dx, final float dy) {
		for (PointF pt : pointList) {
			pt.offset(dx, dy);
		}
		save(mainData);
	}

	/**
	 * Passes makeFalse=false, so the rows get removed=1.
	 */
	public static void makeRemovedTrue(final MainData strokesData,
			final List<String> strokeUuidList) {
		makeRemovedFalseOrTrue(strokesData, strokeUuidList, false);
	}

	/**
	 * Passes makeFalse=true, so the rows get removed=0.
	 */
	public static void makeRemovedFalse(final MainData strokesData,
			final List<String> strokeUuidList) {
		makeRemovedFalseOrTrue(strokesData, strokeUuidList, true);
	}

	/**
	 * Builds one UPDATE with OR-joined conditions; for uuids a and b it yields "update strokes set
	 * removed=1 where uuid='a'  or  uuid='b' ".
	 */
	private static void makeRemovedFalseOrTrue(final MainData strokesData,
			final List<String> strokeUuidList, final boolean makeFalse) {
		// Without this an empty list would leave a bare "where" and the SQL would fail.
		if (strokeUuidList.size() == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();

		sb.append("update " + "strokes");
		if (makeFalse) {
			sb.append(" set removed=0 where");
		} else {
			sb.append(" set removed=1 where");
		}
		final int len = strokeUuidList.size();
		for (int i = 0; i < len; i++) {
			String strokeUuid = strokeUuidList.get(i);
			// values are escaped as SQL string literals
			sb.append(" uuid="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(strokeUuid))
					+ " ");

			// Omits the separator after the last uuid so the statement does not end in a dangling
			// "or".
			if (i < (len - 1)) {
				sb.append(" or ");
			}
		}

		SQLiteDatabase db = strokesData.getWritableDatabase();
		db.execSQL(sb.toString());
	}

	public static long getRowCount(final MainData strokesData) {
		return DataHelper.getStrokesRowCount(strokesData);
	}

	public static long getRowCount(final MainData strokesData, final Node node) {
		return DataHelper.getStrokesRowCount(strokesData, node);
	}

	public static boolean exists(final MainData strokesData,
			final Stroke stroke) {
		return DataHelper.strokesExists(strokesData, stroke);
	}

	public static List<String> getUuidList(final MainData strokesData) {
		return DataHelper.getStrokesUuidList(strokesData);
	}

	public static List<String> getUuidList(final MainData strokesData,
			final Node node) {
		return DataHelper.getStrokesUuidList(strokesData, node);
	}

	/**
	 * Loads every uuid from DataHelper one at a time; with no rows the observer is never called.
	 */
	public static void load(final MainData strokesData,
			final StrokeLoadObserver ob) {
		final List<String> list = getUuidList(strokesData);
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			String uuid = list.get(i);
			// Only the final item is flagged, so a single-row result is both first and last.
			boolean isLast = (i == len - 1);
			ob.loaded(load(strokesData, uuid), isLast);
		}
	}

	public static void load(final MainData strokesData,
			final StrokeLoadObserver ob, final Node node) {
		final List<String> list = getUuidList(strokesData, node);
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			String uuid = list.get(i);
			boolean isLast = (i == len - 1);
			ob.loaded(load(strokesData, uuid), isLast);
		}
	}

	public static List<Stroke> loadStrokeList(final MainData strokesData,
			final Node node) {
		List<Stroke> strokeList = new ArrayList<Stroke>();
		final List<String> list = getUuidList(strokesData, node);
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			String uuid = list.get(i);
			strokeList.add(load(strokesData, uuid));
		}
		return strokeList;
	}

	/**
	 * Returns null when no row has this uuid; otherwise the cursor columns are read by position,
	 * so their order must match the select list.
	 */
	public static Stroke load(final MainData strokesData, final String uuid) {
		Stroke stroke = null;

		final String sql = "select " + "xxxUuid" + ","
				+ "color" + "," + "width" + ","
				+ "pointList" + "," + "inGroup"
				+ "," + "parentGroupUuid" + ","
				+ "updateTime" + ","
				+ "removed" + " from " + "strokes"
				+ " where uuid=?";
		SQLiteDatabase db = strokesData.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(uuid) });
		boolean hasNext = cur.moveToFirst();
		if (hasNext) {
			stroke = Stroke.getInstance();
			stroke.setUuid(uuid);
			stroke.setXxxUuid(cur.getString(0));
			stroke.setColor(cur.getInt(1));
			stroke.setWidth(cur.getFloat(2));
			stroke.setPointList(toList(cur.getString(3)));
			int inGroup = cur.getInt(4);
			// SQLite has no boolean type, so inGroup and removed are stored as 0 or 1 and any
			// nonzero value reads as true.
			if (inGroup == 0) {
				stroke.setInGroup(false);
			} else {
				stroke.setInGroup(true);
			}
			stroke.setParentGroupUuid(cur.getString(5));
			stroke.setUpdateTime(cur.getLong(6));

			int removed = cur.getInt(7);
			if (removed == 0) {
				stroke.setRemoved(false);
			} else {
				stroke.setRemoved(true);
			}

		}
		// Closed on both the found and the not-found path.
		cur.close();
		return stroke;
	}

	/**
	 * Returns only rows not flagged removed that are marked in a group and whose parent is this
	 * group; a null group gives an empty list without touching the database.
	 */
	public static List<String> getStrokeUuidListInGroup(
			final MainData strokesData, final Group group) {
		List<String> uuidList = new ArrayList<String>();
		if (group != null) {
			final String sql = "select " + "uuid"
					+ " from " + "strokes" + " where "
					+ "removed" + "=0" + " and "
					+ "inGroup" + "=1" + " and "
					+ "parentGroupUuid" + "=?";
			SQLiteDatabase db = strokesData.getReadableDatabase();
			Cursor cur = db.rawQuery(sql,
					new String[] { String.valueOf(group.getUuid()) });
			boolean hasNext = cur.moveToFirst();
			while (hasNext) {
				uuidList.add(cur.getString(0));
				hasNext = cur.moveToNext();
			}
			cur.close();
		}
		return uuidList;
	}

	/**
	 * Stamps the current time first so both update and insert persist the new time.
	 */
	public final void save(final MainData strokesData) {
		setUpdateTime(getNow());
		boolean exists = DataHelper.strokesExists(strokesData, this, true);
		if (exists) {
			update(strokesData);
		} else {
			insert(strokesData);
		}
	}

	private void update(final MainData strokesData) {
		update(strokesData, this);
	}

	private static void update(final MainData strokesData, final Stroke stroke) {
		ContentValues values = createContentValues(stroke);
		final String whereClause = "uuid" + "=?";
		SQLiteDatabase db = strokesData.getWritableDatabase();
		db.update("strokes", values, whereClause,
				new String[] { String.valueOf(stroke.getUuid()) });
	}

	private void insert(final MainData strokesData) {
		insert(strokesData, this);
	}

	/**
	 * uuid and dataType are written only on insert; update leaves them as stored.
	 */
	private static void insert(final MainData strokesData, final Stroke stroke) {

		ContentValues values = createContentValues(stroke);

		values.put("uuid", stroke.getUuid());
		values.put("dataType", stroke.getDataType());

		SQLiteDatabase db = strokesData.getWritableDatabase();
		db.insertOrThrow("strokes", null, values);
	}

	/**
	 * Holds the columns shared by update and insert, booleans mapped to 0 or 1.
	 */
	private static ContentValues createContentValues(final Stroke stroke) {

		ContentValues values = new ContentValues();

		values.put("xxxUuid", stroke.getXxxUuid());

		values.put("color", stroke.getColor());
		values.put("width", stroke.getWidth());
		String pointList = toJson(stroke.getPointList());
		values.put("pointList", pointList);

		if (!stroke.isInGroup()) {
			values.put("inGroup", 0);
		} else {
			values.put("inGroup", 1);
		}
		// The getter turns a null parent uuid into "", so this column gets "" rather than null.
		values.put("parentGroupUuid",
				stroke.getParentGroupUuid());

		values.put("updateTime", stroke.getUpdateTime());

		if (!stroke.isRemoved()) {
			values.put("removed", 0);
		} else {
			values.put("removed", 1);
		}

		return values;
	}

	/**
	 * A null column yields an empty list instead of a parse failure.
	 */
	private static List<PointF> toList(final String json) {
		List<PointF> list = new ArrayList<PointF>();
		if (json != null) {
			JsonObject jObj = JsonReadUtils.toJsonObject(json);
			JsonArray jArr = JsonReadUtils.getJsonArray(jObj,
					"pointList");
			for (JsonElement elm : jArr) {
				JsonObject obj = elm.getAsJsonObject();
				list.add(new PointF(JsonReadUtils.getFloat(obj, "x"),
						JsonReadUtils.getFloat(obj, "y")));
			}
		}
		return list;
	}

	/**
	 * Writes the format toList reads, for example two points (1.0,2.5) and (3.0,4.0) give
	 * {"pointList":[{"x":1.0,"y":2.5},{"x":3.0,"y":4.0}]} and an empty list gives
	 * {"pointList":[]}.
	 */
	public static String toJson(final List<PointF> pointList) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"pointList\":[");
		final int len = pointList.size();
		for (int i = 0; i < len; i++) {
			PointF pt = pointList.get(i);
			sb.append("{");
			sb.append("\"x\":" + pt.x + ",");
			sb.append("\"y\":" + pt.y);
			sb.append("}");
			if (i < (len - 1)) {
				sb.append(",");
			}
		}
		sb.append("]}");
		return sb.toString();
	}

}
