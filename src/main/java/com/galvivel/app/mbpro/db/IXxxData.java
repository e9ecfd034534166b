/*
 * Database file name, schema version and the row id column name.
 */
package com.galvivel.app.mbpro.db;

interface IXxxData {
	/** データベース名 */
	public static final String DATABASE_NAME = "mbpro_contents.db";
	
	public static final int DATABASE_VERSION = 3;
	
	public static final String _ID = "_id";
	
	
}
