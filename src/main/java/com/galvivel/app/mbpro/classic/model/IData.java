/*
 * Common contract for model objects that carry a string uuid and an integer type code; Stroke,
 * Group and Node each return the matching constant.
 */
package com.galvivel.app.mbpro.classic.model;

public interface IData {
	
	public static final int DATA_TYPE_STROKE = 0;
	public static final int DATA_TYPE_GROUP = 1;
	public static final int DATA_TYPE_NODE = 2;
	public static final int DATA_TYPE_PAGE = 3;
	public int getDataType();
	
	public String getUuid();
	public void setUuid(String uuid);

}
