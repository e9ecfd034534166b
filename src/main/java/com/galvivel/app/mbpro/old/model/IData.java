package com.galvivel.app.mbpro.old.model;

/**
 * Interface data
 */
public interface IData {
	/**
	 * DATA_TYPE_GROUP is written to the dataType column on insert, so changing these values breaks
	 * how existing rows read.
	 */
	public final static int DATA_TYPE_STROKE    = 0;
	public final static int DATA_TYPE_GROUP     = 1;
	public final static int DATA_TYPE_NODE      = 2;
	public final static int DATA_TYPE_PAGE      = 3;
	
	String getUuid();
	void setUuid(String uuid);
	
	/**
	 * Update time 
	 * @return Stored long value of updated date time.
	 */
	long getUpdateTime();
	void setUpdateTime(long updateTime);

	/**
	 * Indicator for recycle bin.
	 * @return removed flag
	 */
	boolean isRemoved();
	void setRemoved(boolean removed);	
	
	/**
	 * 
	 * @return Real value of the data type.
	 */
	int getDataType();
}
