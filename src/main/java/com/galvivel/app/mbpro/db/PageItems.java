/*
 * Reads page records through the content resolver at the pages provider's URI, not through the
 * SQLite helper directly. Each query projects only the columns it reads and closes its cursor
 * before returning. Lookups by uuid read at most the first row, while getUuidList reads every row.
 * getFirstPageItem finds the most recently updated page that is not removed and then loads it
 * through getPageItem.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbstdfree.db.provider.pages.PagesProvider;

import java.util.ArrayList;
import java.util.List;

public class PageItems implements IPageItems {
	/**
	 * Private copies of the pages column names; they must match the provider's columns.
	 */
	private static String _ID = "_id";
	private static String PAGE_UUID = "uuid";
	private static String CREATE_TIME = "createTime";
	private static String UPDATE_TIME = "updateTime";
	private static String REMOVED = "removed";
	private static Uri CONTENT_URI = PagesProvider.CONTENT_URI;
	
	private final Context context;
	
	public PageItems(Context ctx){
		this.context = ctx;
	}
	
	public void addContentObserver(ContentObserver ob){
		context.getContentResolver().registerContentObserver(CONTENT_URI, true, ob);
	}
	
	/**
	 * Matches by uuid regardless of the removed flag, so a removed page still counts as existing.
	 */
	@Override
	public boolean exists(String uuid) {
		boolean result = false;
		
		String[] projectionArray = new String[]{_ID};
		// WHERE
		String selection = PAGE_UUID + "=?";
		// where parameter
		String[] selectionArgs = {uuid};

		Cursor cur = context.getContentResolver().query(CONTENT_URI, projectionArray, selection, selectionArgs, null);
		if(cur.moveToFirst()){
			result = true;
		}
		cur.close();
		return result;
	}
	
	/**
	 * Returns null when no page has removed 0. Example: rows updated at 100 (removed) and 90
	 * (kept) give the one at 90, because the removed row is filtered out before sorting.
	 */
	@Override
	public PageItem getFirstPageItem() {
		String[] projectionArray = new String[]{PAGE_UUID};
		String selection = REMOVED +"=? ";
		String[] selectionArgs = { "0" };

		Cursor cur = context.getContentResolver().query(CONTENT_URI, projectionArray, selection, selectionArgs, UPDATE_TIME+" DESC");
		String uuid = null;
		if(cur.moveToFirst()){
			uuid = cur.getString(0);
		}
		cur.close();
		return uuid!=null ? getPageItem(uuid) : null;
	}

	/**
	 * Returns every uuid, including removed rows, in the provider's default order; _id is
	 * projected, but only column 1 is read.
	 */
	public List<String> getUuidList(){
		String[] projectionArray = new String[]{_ID, PAGE_UUID};
		Cursor cur = context.getContentResolver().query(CONTENT_URI, projectionArray, null, null, null);
		List<String> keyList = new ArrayList<String>();
		boolean hasRow = cur.moveToFirst();
		while(hasRow){
			keyList.add(cur.getString(1));
			
			hasRow = cur.moveToNext();
		}
		cur.close();
		return keyList;
	}
	
	@Override
	public PageItem getPageItem(String uuid) {
		return getPageItem(uuid, true);
	}
	
	/**
	 * With all true the removed filter is dropped; with false only rows with removed 0 match. The
	 * item takes its uuid from the argument and its times from columns 2 and 3; any nonzero
	 * removed value counts as removed. Returns null when no row matches.
	 */
	@Override
	public PageItem getPageItem(String uuid, boolean all) {
		String[] projectionArray = new String[]{_ID, PAGE_UUID, 
				CREATE_TIME, UPDATE_TIME, REMOVED};
		String selection = PAGE_UUID + "=? AND "+REMOVED+"=0";
		if(all){
			selection = PAGE_UUID + "=?";
		}
		// where parameter
		String[] selectionArgs = {uuid};

		Cursor cur = context.getContentResolver().query(CONTENT_URI, projectionArray, selection, selectionArgs, null);
		PageItem pageItem = null;
		boolean found = cur.moveToFirst();
		if(found){
			pageItem = new PageItem(uuid);
			pageItem.setCreateTime(cur.getLong(2));
			pageItem.setUpdateTime(cur.getLong(3));
			if(cur.getInt(4) == 0){
				pageItem.setRemoved(false);
			}else{
				pageItem.setRemoved(true);
			}
		}
		cur.close();
		return pageItem;
	}
}
