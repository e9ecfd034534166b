/*
 * Table and column names for the pages table: canvas offset and scale, timestamps, label color,
 * three pen color and width slots with their lists, and branch, border and background colors,
 * theme, folder and pin.
 */
package com.galvivel.app.mbpro.db;

public interface PagesConstants extends DataConstants {

	public static final String TABLE_NAME = "pages";

	/**
	 * These three canvas names are the same strings as the canvas columns in NodesConstants.
	 */
	public final static String CANVAS_DX = "canvasDx";
	public final static String CANVAS_DY = "canvasDy";
	public final static String CANVAS_SCALE = "canvasScale";

	public final static String CREATE_TIME = "createTime";
	public static final String UPDATE_TIME = "updateTime";

	public static final String CONTENTS = "contents";

	public static final String USE_LABEL_COLOR = "useLabelColor";
	public static final String LABEL_COLOR = "labelColor";

	public static final String PEN_COLOR0 = "penColor0";
	public static final String PEN_COLOR1 = "penColor1";
	public static final String PEN_COLOR2 = "penColor2";

	public static final String PEN_COLOR_LIST = "penColorList";

	public static final String PEN_STROKE_WIDTH0 = "penStrokeWidth0";
	public static final String PEN_STROKE_WIDTH1 = "penStrokeWidth1";
	public static final String PEN_STROKE_WIDTH2 = "penStrokeWidth2";

	public static final String BRANCH_COLOR_LIST = "branchColorList";

	public static final String BORDER_COLOR_LIST = "borderColorList";

	public static final String BACKGROUND_COLOR = "backgroundColor";

	public final static String THEME_NAME = "themeName";

	public final static String FOLDER_ID = "folderId";

	/**
	 * Added to existing databases by the version 1 to 2 upgrade, with default 0.
	 */
	public final static String PIN = "pin";
}
