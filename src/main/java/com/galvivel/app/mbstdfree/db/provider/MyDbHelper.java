/*
 * Defines and opens a local SQLite database through one shared helper instance. Nested classes
 * hold table and column names, and static builders turn them into create-table and create-index
 * SQL. onCreate builds the local file and buffer tables with unique uuid indexes, then runs both
 * upgrade steps, so a new database reaches the version 3 layout directly. onUpgrade runs those
 * steps only for the exact version pairs it checks.
 */
package com.galvivel.app.mbstdfree.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper; the helper opens or creates this database under the
	 * app's database directory.
	 */
	private static final String DATABASE_NAME = "mbpro_my.db";

	/**
	 * Compared by SQLiteOpenHelper with the stored version to decide whether onCreate or onUpgrade
	 * runs; raising it needs a matching step in both.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Set once by getInstance and shared by all callers.
	 */
	private static MyDbHelper instance = null;

	/**
	 * TABLE_NAME is package-private while the column names are public, so code outside this
	 * package can name columns but not the table through this class.
	 */
	public static class LocalFileTable {
		static final String TABLE_NAME		= "local_files";
		public static final String	ID							= "_id";
		public static final String	LAST_SYNC_DATE				= "lastSyncDate";
		public static final String	GOOGLE_DRIVE_FILE_ID 		= "googleDriveFileId";
		public static final String	GOOGLE_DRIVE_MODIFICATION_DATE = "googleDriveModificationDate";
		public static final String	NODE_TYPE					= "nodeType";
		public static final String	PARENT_NODE_UUID			= "parentNodeUuid";
		public static final String	IN_GROUP					= "inGroup";
		public static final String	PARENT_GROUP_UUID			= "parentGroupUuid";
		public static final String	STATUS						= "status";
		public static final String	UUID						= "uuid";
		public static final String	XXX_UUID					= "xxxUuid";
		public static final String	DATA_TYPE					= "dataType";
		public static final String	JSON						= "json";
		public static final String	UPDATE_TIME					= "updateTime";
		public static final String	REMOVED				= "removed";
	}

	public static class LocalFileBufferTable {
		static final String TABLE_NAME = "local_files_buf";
		public static final String	ID							= "_id";
		public static final String	UUID						= "uuid";
		public static final String	DATA_TYPE					= "dataType";
		public static final String	JSON						= "json";
		public static final String	UPDATE_TIME					= "updateTime";
		public static final String	SAVE_TYPE					= "saveType";
		public static final String	GOOGLE_DRIVE_FILE_ID 		= "googleDriveFileId";
		public static final String	GOOGLE_DRIVE_MODIFICATION_DATE = "googleDriveModificationDate";
	}

	/**
	 * KEY is made unique by the index built in createIndexCmdsForDrawingPathCache.
	 */
	public static class DrawingPathCacheTable {
		public static final String	TABLE_NAME					= "drawing_path_cache";
		public static final String	ID							= "_id";
		public static final String	KEY							= "key";
		public static final String	VALUE						= "value";
		public static final String	STROKE_COUNT				= "strokeCount";
		public static final String	GROUP_COUNT					= "groupCount";
	}

	private MyDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so threads racing on the first call still get one instance; only the first
	 * caller's context is used, and later context arguments are ignored.
	 */
	public static synchronized MyDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table is created before its index, since the index statement names the table.
		db.execSQL(createTableCmdForLocalFile());
		for(String sql : createIndexCmdsForLocalFile()) {				// index
			db.execSQL(sql);
		}
		db.execSQL(createTableCmdForLocalFileBuffer());
		for(String sql : createIndexCmdsForLocalFileBuffer()) {				// index
			db.execSQL(sql);
		}
		// A new database is created straight at version 3 and onUpgrade is not called for it, so
		// these calls add the thumbnail and drawing path cache tables here.
		onUpgradeOneToTwo(db);
		onUpgradeTwoToThree(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the pairs 1→2, 1→3 and 2→3 run any step; for 1→3 both steps run in order. Any other
		// pair leaves the schema unchanged.
		if(oldVersion==1 && newVersion==2) {
			onUpgradeOneToTwo(db);
		}
		if(oldVersion==1 && newVersion==3) {
			onUpgradeOneToTwo(db);
			onUpgradeTwoToThree(db);
		}
		if(oldVersion==2 && newVersion==3) {
			onUpgradeTwoToThree(db);
		}
	}

	/**
	 * Adds the thumbnail cache table and its unique index; this table has no constants class, so
	 * its names are string literals.
	 */
	private void onUpgradeOneToTwo(SQLiteDatabase db) {
		db.execSQL(createTableCmdForThumbnailCache());
		for(String sql : createIndexCmdsForThumbnailCache()) {
			db.execSQL(sql);
		}
	}

	private void onUpgradeTwoToThree(SQLiteDatabase db) {
		db.execSQL(createTableCmdForDrawingPathCache());
		for(String sql : createIndexCmdsForDrawingPathCache()) {
			db.execSQL(sql);
		}
	}

	private static String createTableCmdForDrawingPathCache() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(DrawingPathCacheTable.TABLE_NAME).append(" (");
		sb.append(DrawingPathCacheTable.ID).append(" integer primary key autoincrement, ");
		// Key and value are both text and not null, and each row also records stroke and group
		// counts.
		sb.append(DrawingPathCacheTable.KEY).append(" text not null, ");
		sb.append(DrawingPathCacheTable.VALUE).append(" text not null, ");
		sb.append(DrawingPathCacheTable.STROKE_COUNT).append(" integer not null, ");
		sb.append(DrawingPathCacheTable.GROUP_COUNT).append(" integer not null ");
		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForDrawingPathCache() {
		StringBuffer sb0 = new StringBuffer();
		// Unique on key, so inserting a second row with an existing key fails with a constraint
		// error.
		sb0.append("create unique index ").append("drawing_path_cache_key_index").append(" on ")
			.append(DrawingPathCacheTable.TABLE_NAME);
		sb0.append(" (");
		sb0.append(DrawingPathCacheTable.KEY);
		sb0.append(");");
		
		return new String[] { sb0.toString() };
	}

	private static String createTableCmdForThumbnailCache() {
		StringBuffer sb = new StringBuffer();
		// The literal column names here are repeated in createIndexCmdsForThumbnailCache, so a
		// rename must change both.
		sb.append("create table ").append("thumbnail_cache").append(" (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null,");
		sb.append("w").append(" integer not null,");
		sb.append("h").append(" integer not null,");
		sb.append("img").append(" blob not null,");
		sb.append("updateTime").append(" integer not null ");
		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForThumbnailCache() {
		StringBuffer sb0 = new StringBuffer();
		// Unique on (uuid, w, h): e.g. one uuid may have both 100x100 and 200x200 rows, but a
		// second 100x100 row for it is rejected.
		sb0.append("create unique index ").append("thumbnail_cache" + "_uuid_and_wh_index").append(" on ")
			.append("thumbnail_cache");
		sb0.append(" (");
		sb0.append("uuid");
		sb0.append(",");
		sb0.append("w");
		sb0.append(",");
		sb0.append("h");
		sb0.append(");");
		
		return new String[] { sb0.toString() };
	}
	private static String createTableCmdForLocalFileBuffer() {
        final StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(LocalFileBufferTable.TABLE_NAME).append(" (");
        // Every column except the id is not null, so each insert into the buffer must supply all
        // of them.
        sb.append(LocalFileBufferTable.ID)				.append(" integer primary key autoincrement, ");
        sb.append(LocalFileBufferTable.UUID)			.append(" text not null,");
        sb.append(LocalFileBufferTable.DATA_TYPE)		.append(" integer not null,");
        sb.append(LocalFileBufferTable.JSON)			.append(" text not null, ");
        sb.append(LocalFileBufferTable.UPDATE_TIME)		.append(" integer not null, ");
        sb.append(LocalFileBufferTable.SAVE_TYPE)			.append(" integer not null, ");
        sb.append(LocalFileBufferTable.GOOGLE_DRIVE_FILE_ID)			.append(" text not null, ");
        sb.append(LocalFileBufferTable.GOOGLE_DRIVE_MODIFICATION_DATE)	.append(" integer not null");

        sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForLocalFileBuffer() {
		StringBuffer sb0 = new StringBuffer();
		// Unique uuid index: the buffer holds at most one row per uuid.
		sb0.append("create unique index ").append("local_file_buf_uuid_index").append(" on ").append(LocalFileBufferTable.TABLE_NAME);
		sb0.append(" ("+LocalFileBufferTable.UUID+");");

		return new String[] { sb0.toString() };
	}
	private static String createTableCmdForLocalFile() {
		final StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(LocalFileTable.TABLE_NAME).append(" (");
		sb.append(LocalFileTable.ID)							.append(" integer primary key autoincrement, ");
		// The last sync date and the two following file id and modification date columns are the
		// only nullable ones; every other column must be given on insert.
		sb.append(LocalFileTable.LAST_SYNC_DATE)				.append(" integer,");
		sb.append(LocalFileTable.GOOGLE_DRIVE_FILE_ID)			.append(" text,");
		sb.append(LocalFileTable.GOOGLE_DRIVE_MODIFICATION_DATE).append(" integer,");
		sb.append(LocalFileTable.NODE_TYPE)						.append(" integer not null,");
		sb.append(LocalFileTable.PARENT_NODE_UUID)				.append(" text not null,");
		sb.append(LocalFileTable.IN_GROUP)						.append(" integer not null,");
		sb.append(LocalFileTable.PARENT_GROUP_UUID)				.append(" text not null,");
		sb.append(LocalFileTable.STATUS)						.append(" integer not null,");
		sb.append(LocalFileTable.UUID)							.append(" text not null,");
		sb.append(LocalFileTable.XXX_UUID)						.append(" text not null,");
		sb.append(LocalFileTable.DATA_TYPE)						.append(" integer not null,");
		sb.append(LocalFileTable.JSON)							.append(" text not null, ");
		sb.append(LocalFileTable.UPDATE_TIME)					.append(" integer not null,");
		sb.append(LocalFileTable.REMOVED)						.append(" integer not null");
		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForLocalFile() {
		StringBuffer sb0 = new StringBuffer();
		// Unique uuid index: at most one local_files row per uuid.
		sb0.append("create unique index ").append("local_file_uuid_index").append(" on ").append(LocalFileTable.TABLE_NAME);
		sb0.append(" ("+LocalFileTable.UUID+");");
		return new String[] { sb0.toString() };
	}

}
