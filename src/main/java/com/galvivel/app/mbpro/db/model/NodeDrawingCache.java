/*
 * Stores cached drawing data in the drawing_path_cache table, one row per key holding a value
 * string plus stroke and group counts. Instances are plain holders, while the static methods open
 * the helper's database on each call to count, read or delete rows by key. save decides between
 * update and insert by calling exists first; update rewrites every column but key, and insert adds
 * the key as well.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbstdfree.db.provider.MyDbHelper;

import java.util.List;

public class NodeDrawingCache {
	
	private String key;
	private String value;
	private long strokeCount;
	private long groupCount;
	
	private static String tableName = "drawing_path_cache";
	
	public String getKey(){
		return key;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public String getValue(){
		return value;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public long getStrokeCount(){
		return strokeCount;
	}
	
	public void setStrokeCount(long strokeCount){
		this.strokeCount = strokeCount;
	}
	
	public long getGroupCount(){
		return groupCount;
	}
	
	public void setGroupCount(long groupCount){
		this.groupCount = groupCount;
	}
	
	/**
	 * Sets only the key; value stays null and both counts stay 0 until they are set or filled in
	 * by load.
	 */
	public static NodeDrawingCache getInstance(String key){
		NodeDrawingCache o = new NodeDrawingCache();
		o.setKey(key);
		return o;
	}
	
	/**
	 * Counts matching rows instead of reading them, and returns true when there is at least one.
	 * The key is bound as String.valueOf(key), so a null key is matched as the text "null".
	 */
	public static boolean exists(MyDbHelper dbHelper, String key){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		long count = 0;
		String sql = "select count(*) from " + tableName + " where key=?";
		Cursor cur = db.rawQuery(sql, new String[]{ String.valueOf(key) });
		if(cur.moveToFirst()){
			count = cur.getLong(0);
		}
		cur.close();
		return count > 0;
	}
	
	
	/**
	 * Find one instance from cache table.
	 * @param key
	 * @return
	 */
	public static NodeDrawingCache load(MyDbHelper dbHelper, String key){
		// Stays null when no row has this key, so callers must check for null before using the
		// result.
		NodeDrawingCache o = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb
		.append("value").append(",")
		.append("strokeCount").append(",")
		.append("groupCount")
		;
		sb.append(" from ").append(tableName).append(" where key=?");
		String sql = sb.toString();
		Cursor cur = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{ String.valueOf(key) });
		if(cur.moveToFirst()){
			o = NodeDrawingCache.getInstance(key);
			// The column indices follow the select list: 0 is value, 1 is strokeCount and 2 is
			// groupCount.
			o.value = cur.getString(0);
			o.strokeCount = cur.getLong(1);
			o.groupCount = cur.getLong(2);
		}
		cur.close();
		return o;
	}
	
	
	/**
	 * eleminate instances from cache table.
	 */
	public static final 
	void remove(final MyDbHelper dbHelper, List<String> mKeyList){
		// ListSplit is given 60 and this observer; every list it passes to call becomes a single
		// DELETE statement.
		new ListSplit(60, new ListSplitObserver() {
			
			@Override
			public void call(List<String> list) {
				// args[0] is filled unconditionally below, so an empty list has to return here.
				if(!(list.size()>0)) return; // return if list is empty.
				int len = list.size();
				Object[] args = new Object[len];
				StringBuffer sb = new StringBuffer();
				sb.append("DELETE FROM " + tableName + " WHERE ");
				sb.append("key=? ");
				args[0] = String.valueOf(list.get(0));
				// For example, keys a, b and c build "DELETE FROM drawing_path_cache WHERE key=?
				// OR key=?  OR key=? " with args {a, b, c}.
				for(int i=1;i<len;i++){
					sb.append(" OR key=? ");
					args[i] = String.valueOf(list.get(i));
				}
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL(sb.toString(), args);
			}
		}).proc(mKeyList);;
	}
	
	/**
	 * eleminate current instance from cache table.
	 */
	public final void remove(final MyDbHelper dbHelper){
		remove(dbHelper, this.key);
	}
	
	/**
	 * eleminate instance from cache table, if it exists.
	 */
	public static final void remove(MyDbHelper dbHelper, String mKey){
		// A key with no row issues no delete at all.
		if(exists(dbHelper, mKey)){
			String sql = "delete from " + tableName + " where key=?";
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql, new Object[]{ String.valueOf(mKey) });
		}
	}
	
	/**
	 * insert/update current instance into cache table. 
	 * Don't use this method with multiple thread. 
	 * It would cause exception.
	 */
	public final void save(MyDbHelper dbHelper){
		boolean exists = exists(dbHelper, this.key);
		if(exists){
			update(dbHelper);
		}else{
			insert(dbHelper);
		}
	}
	
	private void update(MyDbHelper db){
		update(db, this);
	}
	/**
	 * key is left out of the values and used only in the where clause, so the row keeps its key.
	 */
	private static void update(MyDbHelper dbHelper, NodeDrawingCache obj){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = createContentValues(obj);
		String whereClause = "key=?";
		db.update(tableName, values, whereClause, new String[]{ String.valueOf(obj.getKey()) });
	}
	
	private void insert(MyDbHelper db){
		insert(db, this);
	}
	private static void insert(MyDbHelper dbHelper, NodeDrawingCache obj){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = createContentValues(obj);
		values.put("key", obj.getKey());
		// insertOrThrow throws SQLException when the insert fails rather than returning -1.
		db.insertOrThrow(tableName, null, values);
	}
	
	/**
	 * Holds only the data columns, which lets update reuse it as is; insert adds key itself.
	 */
	private static ContentValues createContentValues(NodeDrawingCache obj){
		ContentValues values = new ContentValues();
		values.put("value", obj.getValue());
		values.put("strokeCount", obj.getStrokeCount());
		values.put("groupCount", obj.getGroupCount());
		return values;
	}
}
