/*
 * Table name and column keys for the xpages table, on top of the shared keys inherited from
 * DataConstants.
 */
package com.galvivel.app.mbpro.db;

public interface XPagesConstants extends DataConstants {
	public static final String TABLE_NAME = "xpages";

	static final String CONTENTS = "contents";
	static final String PIN = "pin";
	static final String STATUS = "status";
	static final String FOLDER_ID = "folderId";
	static final String CREATE_TIME = "createTime";
	static final String UPDATE_TIME = "updateTime";
	static final String USE_LABEL_COLOR="useLabelColor";
	static final String LABEL_COLOR="labelColor";
}
