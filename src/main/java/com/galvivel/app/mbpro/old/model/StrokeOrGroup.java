/*
 * Holds the fields shared by strokes and groups, namely xxxUuid, update time, group membership and
 * parent group uuid, on top of Data, along with a bulk delete that works on any table. Stroke
 * passes its own "strokes" table name to makeRemovedForever, and its persistence code reads these
 * fields through the getters here.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.List;

public abstract class StrokeOrGroup extends Data {

	private String _xxxUuid;
	private long _updateTime;
	private boolean _inGroup;
	private String _parentGroupUuid;

	/**
	 * Builds one DELETE on the caller's table with an OR-joined, escaped condition per uuid, for
	 * example "delete from strokes where xxxUuid='a'  or xxxUuid='b' ".
	 */
	protected static void makeRemovedForever(final MainData mainData,
			List<String> nodeUuidList, final String tableName) {
		final int nodeUuidListSize = nodeUuidList.size();
		// Returning early avoids running a DELETE with an empty where clause, which would be
		// invalid SQL.
		if (nodeUuidListSize == 0) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("delete from ");
		sb.append(tableName);
		sb.append(" where ");

		for (int i = 0; i < nodeUuidListSize; i++) {
			String nodeUuid = nodeUuidList.get(i);
			sb.append("xxxUuid");
			sb.append("=");
			// values are escaped as SQL string literals
			sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(nodeUuid)));
			sb.append(" ");
			if (i < (nodeUuidListSize - 1)) {
				sb.append(" or ");
			}
		}
		SQLiteDatabase db = mainData.getWritableDatabase();
		db.execSQL(sb.toString());
	}

	public final String getXxxUuid() {
		return _xxxUuid;
	}

	public final void setXxxUuid(String xxxUuid) {
		this._xxxUuid = xxxUuid;
	}

	@Override
	public final long getUpdateTime() {
		return _updateTime;
	}

	@Override
	public final void setUpdateTime(final long updateTime) {
		this._updateTime = updateTime;
	}

	public final boolean isInGroup() {
		return _inGroup;
	}

	public final void setInGroup(final boolean inGroup) {
		this._inGroup = inGroup;
	}

	public void setParentGroupUuid(final String parentGroupUuid) {
		this._parentGroupUuid = parentGroupUuid;
	}

	/**
	 * Replaces null with "" on first read and stores it, so callers and the database column never
	 * see null here.
	 */
	public String getParentGroupUuid() {
		if (this._parentGroupUuid == null) {
			this._parentGroupUuid = "";
		}
		return this._parentGroupUuid;
	}

}
