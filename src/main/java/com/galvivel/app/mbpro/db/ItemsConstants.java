/*
 * Table and column names for the items table, which stores namespaced key and value rows.
 */
package com.galvivel.app.mbpro.db;

public interface ItemsConstants extends DataConstants {

	public static final String TABLE_NAME = "items";

	public static final String NAMESPACE = "namespace";
	public static final String KEY = "key";
	public static final String VALUE = "value";

}
