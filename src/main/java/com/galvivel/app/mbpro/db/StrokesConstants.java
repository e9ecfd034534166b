/*
 * Table and column names for the strokes table, adding color, width, point list and update time.
 */
package com.galvivel.app.mbpro.db;

public interface StrokesConstants extends StrokesOrGroupsConstants {
	
	public static final String TABLE_NAME = "strokes";

	public static final String COLOR = "color";
	public static final String WIDTH = "width";
	public static final String POINT_LIST = "pointList";

	public static final String UPDATE_TIME = "updateTime";

}
