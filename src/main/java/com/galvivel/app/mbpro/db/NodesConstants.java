/*
 * Table and column names for the nodes table, whose rows are sized and bordered nodes placed on a
 * page and linked to a parent node.
 */
package com.galvivel.app.mbpro.db;

public interface NodesConstants extends DataConstants {

	public static final String TABLE_NAME = "nodes";

	//親なしを表現する
	public static final String NULL_FOR_PARENT_NODE_UUID = "0";
	/**
	 * Holds the uuid of the page row that the node belongs to, indexed by nodes_page_uuid_index.
	 */
	public final static String PAGE_UUID = "pageUuid";
	/**
	 * Indexed by nodes_parent_node_uuid_index so that a node's children can be found by this
	 * value.
	 */
	public final static String PARENT_NODE_UUID = "parentNodeUuid";

	public final static String X = "x";
	public final static String Y = "y";
	
	public final static String WIDTH = "width";
	public final static String HEIGHT = "height";

	public final static String TYPE_DEFAULT_CENTER = "typeDefaultCenter";
	public final static String TYPE_MAIN_CENTER = "typeMainCenter";

	public final static String BORDER_COLOR = "borderColor";
	public final static String BORDER_TYPE = "borderType";
	public final static String BORDER_WIDTH = "borderWidth";

	public final static String BRANCH_COLOR = "branchColor";

	/**
	 * These three canvas names are the same strings as the canvas columns in PagesConstants.
	 */
	public final static String CANVAS_DX = "canvasDx";
	public final static String CANVAS_DY = "canvasDy";
	public final static String CANVAS_SCALE = "canvasScale";
	public final static String CHILDREN_COUNT = "childrenCount";

	public static final String UPDATE_TIME = "updateTime";

}
