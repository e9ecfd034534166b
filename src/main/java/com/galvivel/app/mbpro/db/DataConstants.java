/*
 * Column names and the null uuid placeholder shared by every table's constants interface.
 */
package com.galvivel.app.mbpro.db;

public interface DataConstants {

	public static final String NULL_UUID = "0";
	public static final String UUID = "uuid";
	//データタイプ
	public static final String DATA_TYPE = "dataType";

	public static final String REMOVED = "removed";
}
