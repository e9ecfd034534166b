/*
 * Contract shared by stored items: uuid, dataType, update time and removed flag, plus numeric
 * codes for data types and statuses.
 */
package com.galvivel.app.mbpro.db.model;

public interface IData {

	int DATA_TYPE_STROKE = 0;
	/**
	 * Group queries filter the dataType column by this value.
	 */
	int DATA_TYPE_GROUP = 1;
	int DATA_TYPE_NODE = 2;
	int DATA_TYPE_PAGE = 3;
	
	int STATUS_DEFAULT = 0;
	int STATUS_SYNCED = 1;
	int STATUS_UNSYNCED = 98;
	int STATUS_UNSYNCED_IN_REMOTE = 99;
	int STATUS_REMOVED_FOREVER = 999;
	int STATUS_FROM_UNSYNCED_IN_REMOTE_TO_REMOVED_FOREVER = 1000;
	
	void setUuid(String uuid);
	
	String getUuid();

	int getDataType();
	
	void setUpdateTime(long updateTime);
	
	long getUpdateTime();
	
	void updateUpdateTime();
	
	boolean isRemoved();
	
	void setRemoved(boolean removed);
}
