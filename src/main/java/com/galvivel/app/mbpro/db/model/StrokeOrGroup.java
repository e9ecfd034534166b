/*
 * Shared state and database helpers for strokes and groups: xxxUuid, update time, group membership
 * and a second removal flag, plus static queries against the same content provider URI.
 * makeRemovedForever either marks matching rows with the forever-removed status or deletes them,
 * one xxxUuid at a time. findPageUuid and findStatusValue chain together: the first maps a uuid to
 * its row's xxxUuid, and the second reads the status of the row with that uuid. Both return a
 * neutral value (null or 0) on a missing row or a remote failure.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.List;

//for Stroke/Group
abstract class StrokeOrGroup extends Data implements IStrokeOrGroup {

	public boolean isDoubleRemoved() {
		return doubleRemoved;
	}


	public void setDoubleRemoved(boolean doubleRemoved) {
		this.doubleRemoved = doubleRemoved;
	}

	private boolean doubleRemoved;

	public String getXxxUuid() {
		return xxxUuid;
	}

	public void setXxxUuid(String xxxUuid) {
		this.xxxUuid = xxxUuid;
	}
	private String xxxUuid;

	

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime=updateTime;
	}
	private long updateTime;


	public boolean isInGroup() {
		return inGroup;
	}


	public void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}
	private  boolean inGroup;

	@Override
	public void setParentGroupUuid(String parentGroupUuid) {
		this.parentGroupUuid  = parentGroupUuid;
	}

	/**
	 * Replaces a null parent with an empty string on first read, so callers and stored values
	 * never see null.
	 */
	@Override
	public final String getParentGroupUuid() {
		if(parentGroupUuid==null){
			parentGroupUuid ="";
		}
		return parentGroupUuid;
	}

	private String parentGroupUuid;


	protected static void makeRemovedForever(
			XMainData xmd,
			List<String> xxxUuidList,
			RemovedForeverType type,
			int dataType ) {

		// An empty list returns before any provider access.
		if (xxxUuidList.size() == 0) {
			return;
		}

		for (String xxxUuid : xxxUuidList) {

			// Rows matching the xxxUuid and dataType keep existing but get the forever-removed
			// status and a fresh updateTime.
			if(type==RemovedForeverType.CLOUD_DEPEND_TYPE){
				ContentValues cv = new ContentValues();
				cv.put("status", STATUS_REMOVED_FOREVER);
				cv.put("updateTime", DataUtils.getNow());
				String command = "xxxUuid=? and " +
						"dataType=" + dataType;

				String[] whereArgs = DataUtils.createStringArray(xxxUuid);
				try {
					ContentProviderClient cpc
						= DataUtils.getContentProviderClient(xmd);
					cpc.update(xmd.getUri(), cv,
							command,whereArgs);
				} catch (RemoteException e) {
				}
			}else if(type==RemovedForeverType.CLOUD_FREE_TYPE){
				// Rows matching the xxxUuid and dataType are deleted outright. A type that is
				// neither value does nothing.
				String command = "xxxUuid=? and " +
							"dataType=" + dataType;

				String[] whereArgs = DataUtils.createStringArray(xxxUuid);
				try {
					ContentProviderClient cpc
						= DataUtils.getContentProviderClient(xmd);
					cpc.delete(xmd.getUri(),
							command,whereArgs);
				} catch (RemoteException e) {
				}
			}
		}
	}


	/**
	 * Returns the xxxUuid column of the row whose uuid equals nodeUuid, or null when there is no
	 * match or on a RemoteException.
	 */
	protected static String findPageUuid(XMainData mainData , String nodeUuid){
		String result = null;
		String[] columns = DataUtils.XXX_UUID_ARRAY;
		String[] selectionArgs = DataUtils.createStringArray(nodeUuid);
		try {
			ContentProviderClient cpc =
					DataUtils.getContentProviderClient(mainData);

			Cursor c = cpc.query(mainData.getUri(), columns,
				"uuid=?", selectionArgs,
				null);
			if(c.moveToFirst()){
				result = c.getString(0);
			}
			c.close();
		} catch (RemoteException e) {
			result = null;
		}
		return result;
	}


	/**
	 * Returns the status of the row with uuid pageUuid, or 0 when pageUuid is null, no row
	 * matches, or the query fails.
	 */
	protected static int findStatusValue(XMainData mainData, String pageUuid) {
		int result = 0;
		if(pageUuid == null){
			//ignore
		}else{
			String[] columns = DataUtils.STATUS_ARRAY;
			String[] selectionArgs = DataUtils.createStringArray(pageUuid);
			try {
				ContentProviderClient cpc
					= DataUtils.getContentProviderClient(mainData);
				Cursor c =
					cpc.query( mainData.getUri(), columns,
						"uuid=?", selectionArgs ,null);
				if(c.moveToFirst()){
					result = c.getInt(0);
				}
				c.close();
			} catch (RemoteException e1) {
				result = 0;
			}
		}
		return result;
	}

}
