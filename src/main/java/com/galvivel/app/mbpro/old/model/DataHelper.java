/*
 * Static read-only SQLite queries over the pages, nodes, strokes and groups tables of a MainData
 * database: row counts, existence checks by uuid, and uuid lists. Most public overloads only pick
 * a table name or unwrap a model object's uuid and then delegate to a private query builder; the
 * page- and xxxUuid-filtered lists and the per-page node count build their own SQL. Each method
 * asks MainData for its readable database on every call and keeps no state. Every query skips rows
 * whose removed column is nonzero unless containsRemoved is true, and the overloads without that
 * flag pass false. Nodes are filtered by pageUuid, while strokes and groups are filtered by
 * xxxUuid together with inGroup=0.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

	public static long getPagesRowCount(MainData mainData){
		return getPagesRowCount(mainData, false);
	}

	/**
	 * Counts the whole pages table with no owner filter; containsRemoved decides only whether rows
	 * with removed set are included.
	 */
	public static long getPagesRowCount(MainData mainData, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "pages";
		return getRowCount(db, tableName, containsRemoved);
	}

	public static long getStrokesRowCount(MainData mainData){
		return getStrokesRowCount(mainData, false);
	}

	public static long getStrokesRowCount(MainData mainData, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "strokes";
		return getRowCount(db, tableName, containsRemoved);
	}

	public static long getStrokesRowCount(MainData mainData, Node node){
		return getStrokesRowCount(mainData, node, false);
	}

	/**
	 * Counts only the strokes whose xxxUuid equals this node's uuid and whose inGroup is 0, so
	 * strokes inside a group are left out even when containsRemoved is true. A null node throws
	 * NullPointerException at getUuid.
	 */
	public static long getStrokesRowCount(MainData mainData, Node node, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "strokes";
		return getRowCount(db, tableName, node.getUuid(), containsRemoved);
	}

	public static long getGroupsRowCount(MainData mainData){
		return getGroupsRowCount(mainData, false);
	}

	public static long getGroupsRowCount(MainData mainData, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "groups";
		return getRowCount(db, tableName, containsRemoved);
	}

	public static long getGroupsRowCount(MainData mainData, Node node){
		return getGroupsRowCount(mainData, node, false);
	}

	/**
	 * Applies the same owner and inGroup filter as the stroke count, on the groups table, so
	 * nested groups are never counted.
	 */
	public static long getGroupsRowCount(MainData mainData, Node node, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "groups";
		return getRowCount(db, tableName, node.getUuid(), containsRemoved);
	}

	// counts top-level rows (not inside a group) owned by the given xxxUuid
	private static long getRowCount(SQLiteDatabase db, String tableName, String xxxUuid, boolean containsRemoved){
		long rowCount = 0;
		String sql;
		if(containsRemoved){
			// Only the table name is spliced into the SQL, and the callers pass fixed literals;
			// the owner uuid travels as the ? bind argument.
			sql = "select count(*) from " + tableName + " where inGroup=0 and xxxUuid=?";
		}else{
			sql = "select count(*) from " + tableName + " where inGroup=0 and xxxUuid=? and removed=0";
		}
		// String.valueOf turns a null uuid into the text "null", so the query still runs and
		// matches rows whose xxxUuid is that text.
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(xxxUuid) });
		// count(*) always yields exactly one row, so moveToFirst normally succeeds and the 0 set
		// above is only a fallback.
		if(cur.moveToFirst()){
			rowCount = cur.getLong(0);
		}
		// The count has already been copied into a long, so the cursor can be released before
		// returning.
		cur.close();
		return rowCount;
	}

	public static long getNodesRowCount(MainData mainData){
		return getNodesRowCount(mainData, false);
	}

	public static long getNodesRowCount(MainData mainData, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		String tableName = "nodes";
		return getRowCount(db, tableName, containsRemoved);
	}

	public static long getNodesRowCount(MainData mainData, Page page){
		return getNodesRowCount(mainData, page, false);
	}

	/**
	 * Nodes are matched only by pageUuid with no inGroup filter, unlike strokes and groups, so
	 * every node of the page counts. A null page throws NullPointerException at getUuid.
	 */
	public static long getNodesRowCount(MainData mainData, Page page, boolean containsRemoved){
		SQLiteDatabase db = mainData.getReadableDatabase();
		long rowCount = 0;
		String sql;
		if(containsRemoved){
			sql = "select count(*) from nodes where pageUuid=?";
		}else{
			sql = "select count(*) from nodes where pageUuid=? and removed=0";
		}
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(page.getUuid()) });
		if(cur.moveToFirst()){
			rowCount = cur.getLong(0);
		}
		cur.close();
		return rowCount;
	}

	/**
	 * Whole-table count: with containsRemoved the SQL has no WHERE clause at all, otherwise it
	 * keeps only rows with removed=0.
	 */
	private static long getRowCount(SQLiteDatabase db, String tableName, boolean containsRemoved){
		long rowCount = 0;
		String sql;
		if(containsRemoved){
			sql = "select count(*) from " + tableName;
		}else{
			sql = "select count(*) from " + tableName + " where removed=0";
		}
		// The SQL has no placeholders, so null is passed as the bind arguments.
		Cursor cur = db.rawQuery(sql, null);
		if(cur.moveToFirst()){
			rowCount = cur.getLong(0);
		}
		cur.close();
		return rowCount;
	}

	public static boolean pagesExists(MainData pagesData, String pageUuid){
		return pagesExists(pagesData, pageUuid, false);
	}

	/**
	 * By default a page flagged removed reports false even though its row is still in the table.
	 */
	public static boolean pagesExists(MainData pagesData, String pageUuid, boolean containsRemoved){
		SQLiteDatabase db = pagesData.getReadableDatabase();
		String tableName = "pages";
		return exists(db, tableName, pageUuid, containsRemoved);
	}

	public static boolean pagesExists(MainData pagesData, Page page){
		return pagesExists(pagesData, page, false);
	}

	/**
	 * Unwraps the page's uuid and reuses the string lookup, so both forms give the same answer.
	 */
	public static boolean pagesExists(MainData pagesData, Page page, boolean containsRemoved){
		return pagesExists(pagesData, page.getUuid(), containsRemoved);
	}

	public static boolean strokesExists(MainData strokesData, Stroke stroke){
		return strokesExists(strokesData, stroke, false);
	}

	public static boolean strokesExists(MainData strokesData, Stroke stroke, boolean containsRemoved){
		SQLiteDatabase db = strokesData.getReadableDatabase();
		String tableName = "strokes";
		return exists(db, tableName, stroke.getUuid(), containsRemoved);
	}

	public static boolean groupsExists(MainData groupsData, Group group){
		return groupsExists(groupsData, group, false);
	}

	public static boolean groupsExists(MainData groupsData, Group group, boolean containsRemoved){
		SQLiteDatabase db = groupsData.getReadableDatabase();
		String tableName = "groups";
		return exists(db, tableName, group.getUuid(), containsRemoved);
	}

	public static boolean nodesExists(MainData nodesData, Node node){
		return nodesExists(nodesData, node, false);
	}

	public static boolean nodesExists(MainData nodesData, Node node, boolean containsRemoved){
		SQLiteDatabase db = nodesData.getReadableDatabase();
		String tableName = "nodes";
		return exists(db, tableName, node.getUuid(), containsRemoved);
	}

	/**
	 * Counts matching rows instead of fetching one, so duplicate uuids still give true, and a
	 * missing uuid gives a count of 0 and false.
	 */
	private static boolean exists(SQLiteDatabase db, String tableName, String uuid, boolean containsRemoved){
		boolean result = false;
		long rowCount = 0;
		
		String sql;
		if(containsRemoved){
			sql = "select count(*) from " + tableName + " where uuid=?";
		}else{
			sql = "select count(*) from " + tableName + " where removed=0 and uuid=?";
		}
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(uuid) });
		if(cur.moveToFirst()){
			rowCount = cur.getLong(0);
		}
		cur.close();
		// Any positive count means the row exists, whether there is one match or several.
		if(rowCount>0){
			result = true;
		}
		return result;
	}

	public static List<String> getPagesUuidList(MainData pagesData){
		return getPagesUuidList(pagesData, false);
	}

	/**
	 * Returns every page uuid in the table, not only those under one owner.
	 */
	public static List<String> getPagesUuidList(MainData pagesData, boolean containsRemoved){
		SQLiteDatabase db = pagesData.getReadableDatabase();
		String tableName = "pages";
		return getUuidList(db, tableName, containsRemoved);
	}

	public static List<String> getStrokesUuidList(MainData strokesData){
		return getStrokesUuidList(strokesData, false);
	}

	public static List<String> getStrokesUuidList(MainData strokesData, boolean containsRemoved){
		SQLiteDatabase db = strokesData.getReadableDatabase();
		String tableName = "strokes";
		return getUuidList(db, tableName, containsRemoved);
	}

	public static List<String> getGroupsUuidList(MainData groupsData){
		return getGroupsUuidList(groupsData, false);
	}

	public static List<String> getGroupsUuidList(MainData groupsData, boolean containsRemoved){
		SQLiteDatabase db = groupsData.getReadableDatabase();
		String tableName = "groups";
		return getUuidList(db, tableName, containsRemoved);
	}

	public static List<String> getNodesUuidList(MainData nodesData){
		return getNodesUuidList(nodesData, false);
	}

	public static List<String> getNodesUuidList(MainData nodesData, boolean containsRemoved){
		SQLiteDatabase db = nodesData.getReadableDatabase();
		String tableName = "nodes";
		return getUuidList(db, tableName, containsRemoved);
	}

	/**
	 * Collects the uuid column of each matching row into a new list. An empty table gives an empty
	 * list rather than null. With no ORDER BY, the order is whatever SQLite returns, so callers
	 * should not rely on it.
	 */
	private static List<String> getUuidList(SQLiteDatabase db, String tableName, boolean containsRemoved){
		List<String> rlist = new ArrayList<String>();
		
		String sql;
		if(containsRemoved){
			sql = "select uuid from " + tableName;
		}else{
			sql = "select uuid from " + tableName + " where removed=0";
		}
		Cursor cur = db.rawQuery(sql, null);
		// moveToFirst returns false on an empty cursor, which ends the loop before any getString
		// call.
		for(boolean hasNext=cur.moveToFirst(); hasNext; hasNext=cur.moveToNext()){
			String uuid = cur.getString(0);
			rlist.add(uuid);
		}
		cur.close();
		return rlist;
	}

	public static List<String> getNodesUuidList(MainData nodesData, Page page){
		return getNodesUuidList(nodesData, page, false);
	}

	public static List<String> getNodesUuidList(MainData nodesData, Page page, boolean containsRemoved){
		return getNodesUuidList(nodesData, page.getUuid(), containsRemoved);
	}

	/**
	 * Uses the same pageUuid filter as getNodesRowCount(MainData, Page, boolean). With the same
	 * flag and an unchanged table, this list's size equals that count.
	 */
	public static List<String> getNodesUuidList(MainData nodesData, String pageUuid, boolean containsRemoved){
		SQLiteDatabase db = nodesData.getReadableDatabase();
		List<String> rlist = new ArrayList<String>();
		String sql;
		if(containsRemoved){
			sql = "select uuid from nodes where pageUuid=?";
		}else{
			sql = "select uuid from nodes where pageUuid=? and removed=0";
		}
		// A null pageUuid is bound as the text "null" by String.valueOf rather than being passed
		// through as null.
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(pageUuid) });
		for(boolean hasNext=cur.moveToFirst(); hasNext; hasNext=cur.moveToNext()){
			String uuid = cur.getString(0);
			rlist.add(uuid);
		}
		cur.close();
		return rlist;
	}

	public static List<String> getStrokesUuidList(MainData strokesData, Node node){
		return getStrokesUuidList(strokesData, node, false);
	}

	public static List<String> getStrokesUuidList(MainData strokesData, Node node, boolean containsRemoved){
		return getStrokesUuidList(strokesData, node.getUuid(), containsRemoved);
	}

	/**
	 * Shares its WHERE clause with the private xxxUuid count, so grouped strokes are left out of
	 * this list just as they are from getStrokesRowCount(MainData, Node, boolean).
	 */
	public static List<String> getStrokesUuidList(MainData strokesData, String xxxUuid, boolean containsRemoved){
		SQLiteDatabase db = strokesData.getReadableDatabase();
		List<String> rlist = new ArrayList<String>();
		String sql;
		if(containsRemoved){
			sql = "select uuid from strokes where inGroup=0 and xxxUuid=?";
		}else{
			sql = "select uuid from strokes where inGroup=0 and xxxUuid=? and removed=0";
		}
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(xxxUuid) });
		// Each row contributes one uuid string; the loop stops when moveToNext reports that no
		// rows remain.
		for(boolean hasNext=cur.moveToFirst(); hasNext; hasNext=cur.moveToNext()){
			String uuid = cur.getString(0);
			rlist.add(uuid);
		}
		cur.close();
		return rlist;
	}

	public static List<String> getGroupsUuidList(MainData groupsData, Node node){
		return getGroupsUuidList(groupsData, node, false);
	}

	public static List<String> getGroupsUuidList(MainData groupsData, Node node, boolean containsRemoved){
		return getGroupsUuidList(groupsData, node.getUuid(), containsRemoved);
	}

	/**
	 * Returns only top-level groups for xxxUuid. Groups with inGroup set are excluded under both
	 * flag settings, so reaching nested groups needs a different query.
	 */
	public static List<String> getGroupsUuidList(MainData groupsData, String xxxUuid, boolean containsRemoved){
		SQLiteDatabase db = groupsData.getReadableDatabase();
		List<String> rlist = new ArrayList<String>();
		String sql;
		if(containsRemoved){
			sql = "select uuid from groups where inGroup=0 and xxxUuid=?";
		}else{
			sql = "select uuid from groups where inGroup=0 and xxxUuid=? and removed=0";
		}
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(xxxUuid) });
		for(boolean hasNext=cur.moveToFirst(); hasNext; hasNext=cur.moveToNext()){
			String uuid = cur.getString(0);
			rlist.add(uuid);
		}
		// The uuids are already copied into the list, so closing the cursor here leaves the
		// returned list usable.
		cur.close();
		return rlist;
	}

}
