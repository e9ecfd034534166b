/*
 * Table and column names for the groups table, adding a bounding box, priority and update time to
 * the shared stroke-or-group columns.
 */
package com.galvivel.app.mbpro.db;

public interface GroupsConstants extends StrokesOrGroupsConstants{
	
	public static final String TABLE_NAME = "groups";

	public static final String X = "x";
	public static final String Y = "y";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	
	public static final String PRIORITY = "priority";
	
	public static final String UPDATE_TIME = "updateTime"; 
}
