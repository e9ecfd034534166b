/*
 * Maps one row of the items table: a string value addressed by namespace and key, with a removed
 * flag kept in the row instead of deleting it. The static queries open the database through the
 * given MainData and filter on removed=0 unless asked to include removed rows, while load by key
 * reads a row whatever its flag. save first checks for any matching row, removed or not, then
 * updates it in place or inserts a new one.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain in-memory holder; nothing reaches the database until save is called.
 */
public class Item {

	private String namespace;
	private String key;
	private String value;

	/**
	 * Stored as 0 or 1 in the removed column; false for a new instance.
	 */
	private boolean removed;

	public boolean isRemoved() {
		return this.removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Only the namespace is set; key and value stay null until set.
	 */
	static public Item getInstance(String namespace) {
		Item item = new Item();
		item.setNamespace(namespace);
		return item;
	}

	/**
	 * Copies namespace, key and value but not the removed flag, so the copy starts as not removed.
	 */
	static public Item createCopy(Item src) {
		Item dst = Item.getInstance(src.namespace);
		dst.setKey(src.getKey());
		dst.setValue(src.getValue());
		return dst;
	}

	final public Item createCopy() {
		return Item.createCopy(this);
	}

	private static final String TABLENAME = "items";

	/**
	 * Counts only rows not marked removed.
	 */
	static public long getRowCount(MainData itemsData, String namespace) {
		return getRowCount(itemsData, namespace, false);
	}

	static public long getRowCount(MainData itemsData, String namespace,
			boolean containsRemoved) {
		SQLiteDatabase db = itemsData.getReadableDatabase();
		return Item.getRowCount(db, Item.TABLENAME, namespace, containsRemoved);
	}

	static private long getRowCount(SQLiteDatabase db, String tableName,
			String namespace, boolean containsRemoved) {
		long rowCount = 0;
		String sql = "";
		if (containsRemoved) {
			sql = "select count(*) from " + tableName + " where namespace=?";
		} else {
			sql = "select count(*) from " + tableName
					+ " where namespace=? and removed=0";
		}
		// Gives 0 when the cursor has no first row. String.valueOf turns a null namespace into the
		// text "null", so it matches that literal rather than SQL NULL.
		Cursor cur = db.rawQuery(sql,
				new String[] { String.valueOf(namespace) });
		if (cur.moveToFirst()) {
			rowCount = cur.getLong(0);
		}
		cur.close();
		return rowCount;
	}

	/**
	 * The query has no order by, so keys come back in whatever order SQLite returns them.
	 */
	static public List<String> getKeyList(MainData itemsData, String namespace) {
		return getKeyList(itemsData, namespace, false);
	}

	static public List<String> getKeyList(MainData itemsData, String namespace,
			boolean containsRemoved) {
		SQLiteDatabase db = itemsData.getReadableDatabase();
		return Item.getKeyList(db, Item.TABLENAME, namespace, containsRemoved);
	}

	static private List<String> getKeyList(SQLiteDatabase db,
			String tableName, String namespace, boolean containsRemoved) {
		List<String> rlist = new ArrayList<String>();
		String sql = "";
		if (containsRemoved) {
			sql = "select key from " + tableName + " where namespace=? ";
		} else {
			sql = "select key from " + tableName
					+ " where namespace=? and removed=0";
		}
		Cursor cur = db.rawQuery(sql,
				new String[] { String.valueOf(namespace) });
		// Walks the cursor from first to last; an empty result leaves the list empty.
		boolean hasNext = cur.moveToFirst();
		while (hasNext) {
			rlist.add(cur.getString(0));
			hasNext = cur.moveToNext();
		}
		cur.close();
		return rlist;
	}

	static public boolean exists(MainData mainData, String namespace,
			String key) {
		return exists(mainData, namespace, key, false);
	}

	/**
	 * Uses the item's own namespace and key; save relies on this.
	 */
	static private boolean exists(MainData itemsData, Item item,
			boolean containsRemoved) {
		return exists(itemsData, item.namespace, item.key, containsRemoved);
	}

	static private boolean exists(MainData itemsData, String namespace,
			String key, boolean containsRemoved) {
		SQLiteDatabase db = itemsData.getReadableDatabase();
		return exists(db, Item.TABLENAME, namespace, key, containsRemoved);
	}

	static private boolean exists(SQLiteDatabase db, String tableName,
			String namespace, String key, boolean containsRemoved) {
		boolean result = false;

		long rowCount = 0;
		String sql = "";
		if (containsRemoved) {
			sql = "select count(*) from " + tableName
					+ " where namespace=? and key=?";
		} else {
			sql = "select count(*) from " + tableName
					+ " where namespace=? and key=? and removed=0";
		}
		Cursor cur = db.rawQuery(sql, new String[] {
				String.valueOf(namespace), String.valueOf(key) });
		if (cur.moveToFirst()) {
			rowCount = cur.getLong(0);
		}
		cur.close();
		// True when at least one row matches, so a count of 2 also gives true.
		result = (rowCount > 0) ? true : false;
		return result;
	}

	/**
	 * Calls the observer once per non-removed key, in key-list order, with isLast true only on the
	 * final call: keys [a, b, c] give (a,false), (b,false), (c,true). With no keys the observer is
	 * never called.
	 */
	static public void load(MainData itemsData, ItemLoadObserver ob,
			String namespace) {
		List<String> list = getKeyList(itemsData, namespace);

		final int len = list.size();
		for (int i = 0; i < len; i++) {
			String key = list.get(i);
			boolean isLast = (i == len - 1);
			ob.loaded(load(itemsData, namespace, key), isLast);
		}
	}

	/**
	 * Same walk as the observer variant but collects the items; each key costs one more query.
	 */
	static public List<Item> loadItemList(MainData itemsData, String namespace) {
		List<Item> itemList = new ArrayList<Item>();
		List<String> list = getKeyList(itemsData, namespace);

		final int len = list.size();
		for (int i = 0; i < len; i++) {
			String key = list.get(i);
			itemList.add(load(itemsData, namespace, key));
		}
		return itemList;
	}

	/**
	 * Returns null when no row matches. This query does not filter on removed, so the item's flag
	 * mirrors the stored value, with any nonzero value read as removed.
	 */
	static public Item load(MainData itemsData, String namespace, String key) {
		Item item = null;
		String sql = "select value,removed from " + Item.TABLENAME
				+ " where namespace=? and key=? ";
		SQLiteDatabase db = itemsData.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] {
				String.valueOf(namespace), String.valueOf(key) });
		boolean hasNext = cur.moveToFirst();
		if (hasNext) {
			item = Item.getInstance(namespace);
			item.setKey(key);
			item.setValue(cur.getString(0));
			int removed = cur.getInt(1);
			if (removed == 0) {
				item.setRemoved(false);
			} else {
				item.setRemoved(true);
			}
		}
		cur.close();
		return item;
	}

	/**
	 * Updates the row if one exists (removed rows included), otherwise inserts it.
	 */
	final public void save(MainData itemsData) {
		// Passing true means a removed row is updated, for instance revived when this item's flag
		// is false, instead of a second row with the same namespace and key being inserted.
		boolean exists = exists(itemsData, this, true);
		if (exists) {
			this.update(itemsData);
		} else {
			this.insert(itemsData);
		}
	}

	private void update(MainData itemsData) {
		Item.update(itemsData, this);
	}

	/**
	 * Only value and removed are written; every row matching namespace and key is changed.
	 */
	static private void update(MainData itemsData, Item item) {
		ContentValues values = createContentValues(item);
		String whereClause = "namespace=? and key=?";
		itemsData.getWritableDatabase().update(TABLENAME, values, whereClause,
				new String[] { String.valueOf(item.namespace),
						String.valueOf(item.key) });
	}

	private void insert(MainData itemsData) {
		Item.insert(itemsData, this);
	}

	/**
	 * Adds namespace and key on top of value and removed; insertOrThrow throws an SQLException if
	 * the insert fails instead of returning -1.
	 */
	static private void insert(MainData itemsData, Item item) {
		ContentValues values = createContentValues(item);
		values.put("namespace", item.getNamespace());
		values.put("key", item.getKey());
		itemsData.getWritableDatabase().insertOrThrow(TABLENAME, null, values);
	}

	/**
	 * Shared by update and insert; maps the flag to 1 for removed and 0 otherwise.
	 */
	static private ContentValues createContentValues(Item item) {
		ContentValues values = new ContentValues();
		values.put("value", item.getValue());

		if (!item.removed) {
			values.put("removed", 0);
		} else {
			values.put("removed", 1);
		}
		return values;
	}
}
