/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper. It builds six tables
 * (items, pages, nodes, strokes, groups and xpages) from column-name constants, and gives each
 * table a unique index on its key plus any lookup indexes. onCreate builds the first five tables,
 * then their indexes, then xpages and its index. onUpgrade acts only on the exact version pairs 1
 * to 2, 1 to 3 and 2 to 3. Each builder appends SQL text to a StringBuffer; index builders return
 * lists that forEach runs.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractMainData 
 extends SQLiteOpenHelper implements IXxxData 
{
	
	// itemsテーブルの作成文字列
	private String createStatementForItems(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table items (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append(ItemsConstants.NAMESPACE).append(" text not null, ");
		sb.append(ItemsConstants.KEY).append(" text not null, ");
		sb.append(ItemsConstants.VALUE).append(" text not null, ");
		sb.append(ItemsConstants.REMOVED).append(" integer not null);");
		return sb.toString();
	}
	
	// itemsテーブルのインデックス作成文字列
	List<String> createIndexForItems(){
		List<String> rlist = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append("create unique index items_uuid_index on items (");
			sb.append(ItemsConstants.NAMESPACE).append(",");
			sb.append(ItemsConstants.KEY);
		sb.append(");");
		rlist.add(sb.toString());
		return rlist;
	}
	
	/**
	 * Column names here are literal strings rather than constants. onCreate and
	 * onUpgradeTwoToThree both use this one statement, so a change to it affects both new and
	 * upgraded databases.
	 */
	private String createStatementForXPages(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table xpages (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null, ");
		sb.append("status").append(" integer not null,");
		sb.append("folderId").append(" integer not null, ");
		sb.append("pin").append(" integer not null,");
		sb.append("contents").append(" text not null, ");
		sb.append("useLabelColor").append(" integer not null, ");
		sb.append("labelColor").append(" integer not null, ");
		
		sb.append("createTime").append(" long not null, ");
		sb.append("updateTime").append(" long not null, ");
		
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}
	
	/**
	 * Must run after createStatementForXPages, since the index names the xpages table; both
	 * callers keep that order.
	 */
	private List<String> createIndexForXPages(){
		List<String> rlist = new ArrayList<String>();
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create unique index xpages_uuid_index on xpages (");
				sb.append("uuid");
			sb.append(");");
			// ユニークUUIDが1つ追加された
			rlist.add(sb.toString());
		}	
		return rlist;
	}
	
	// pagesテーブルの作成文字列
	private String createStatementForPages(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table pages (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append(PagesConstants.UUID).append(" text not null, ");
		sb.append(PagesConstants.DATA_TYPE).append(" integer not null, ");
		sb.append(PagesConstants.PIN).append(" integer not null,");
		sb.append(PagesConstants.CONTENTS).append(" text not null, ");
		sb.append(PagesConstants.USE_LABEL_COLOR).append(" integer not null, ");
		sb.append(PagesConstants.LABEL_COLOR).append(" integer not null, ");
		sb.append(PagesConstants.CANVAS_DX).append(" float not null, ");
		sb.append(PagesConstants.CANVAS_DY).append(" float not null, ");
		sb.append(PagesConstants.CANVAS_SCALE).append(" float not null, ");
		sb.append(PagesConstants.CREATE_TIME).append(" long not null, ");
		sb.append(PagesConstants.UPDATE_TIME).append(" long not null, ");
		
		sb.append(PagesConstants.FOLDER_ID).append(" integer not null, ");
		sb.append(PagesConstants.THEME_NAME).append(" text not null, ");
		sb.append(PagesConstants.PEN_COLOR0).append(" integer not null, ");
		sb.append(PagesConstants.PEN_COLOR1).append(" integer not null, ");
		sb.append(PagesConstants.PEN_COLOR2).append(" integer not null, ");
		sb.append(PagesConstants.PEN_COLOR_LIST).append(" text not null, ");
		sb.append(PagesConstants.PEN_STROKE_WIDTH0).append(" long not null, ");
		sb.append(PagesConstants.PEN_STROKE_WIDTH1).append(" long not null, ");
		sb.append(PagesConstants.PEN_STROKE_WIDTH2).append(" long not null, ");
		sb.append(PagesConstants.BRANCH_COLOR_LIST).append(" text not null, ");
		sb.append(PagesConstants.BORDER_COLOR_LIST).append(" text not null, ");
			
		sb.append(PagesConstants.BACKGROUND_COLOR).append(" integer not null, ");

		sb.append(PagesConstants.REMOVED).append(" integer not null);");
		return sb.toString();
	}
	// pagesテーブルのインデックス作成文字列
	private List<String> createIndexForPages(){
		List<String> rlist = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append("create unique index pages_uuid_index on pages (");
			sb.append(PagesConstants.UUID);
		sb.append(");");
		// ユニークUUIDが1つ追加された
		rlist.add(sb.toString());
		return rlist;
	}
	
	// nodesテーブルの作成文字列
	private String createStatementForNodes(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table nodes (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append(NodesConstants.UUID).append(" text not null, ");
		sb.append(NodesConstants.DATA_TYPE).append(" integer not null, ");
		sb.append(NodesConstants.PAGE_UUID).append(" text not null, ");
		sb.append(NodesConstants.PARENT_NODE_UUID).append(" text not null, ");
		sb.append(NodesConstants.X).append(" float not null, ");
		sb.append(NodesConstants.Y).append(" float not null, ");
		
		sb.append(NodesConstants.WIDTH).append(" float not null, ");
		sb.append(NodesConstants.HEIGHT).append(" float not null, ");
		
		sb.append(NodesConstants.TYPE_DEFAULT_CENTER).append(" integer not null, ");
		sb.append(NodesConstants.TYPE_MAIN_CENTER).append(" integer not null, ");

		sb.append(NodesConstants.BORDER_COLOR).append(" integer not null, ");
		sb.append(NodesConstants.BORDER_TYPE).append(" integer not null, ");
		sb.append(NodesConstants.BORDER_WIDTH).append(" float not null, ");
		
		sb.append(NodesConstants.BRANCH_COLOR).append(" integer not null, ");
		
		sb.append(NodesConstants.CANVAS_DX).append(" float not null, ");
		sb.append(NodesConstants.CANVAS_DY).append(" float not null, ");
		sb.append(NodesConstants.CANVAS_SCALE).append(" float not null, ");
		sb.append(NodesConstants.CHILDREN_COUNT).append(" integer not null, ");
		sb.append(NodesConstants.UPDATE_TIME).append(" long not null, ");
		sb.append(NodesConstants.REMOVED).append(" integer not null);");
		return sb.toString();
	}

	// nodesテーブルのインデックス作成文字列
	private List<String> createIndexForNodes(){
		List<String> rlist = new ArrayList<String>();
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create unique index nodes_uuid_index on nodes (");
				sb.append(NodesConstants.UUID);
			sb.append(");");
			// ユニークUUIDが1つ追加された
			rlist.add(sb.toString());
		}
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create index nodes_page_uuid_index on nodes (");
				sb.append(NodesConstants.PAGE_UUID);
			sb.append(");");
			rlist.add(sb.toString());
		}
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create index nodes_parent_node_uuid_index on nodes (");
				sb.append(NodesConstants.PARENT_NODE_UUID);
			sb.append(");");
			rlist.add(sb.toString());
		}
		return rlist;
	}

	
	// strokesテーブルの作成文字列
	private String createStatementForStrokes(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table strokes (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append(StrokesConstants.UUID).append(" text not null, ");
		sb.append(StrokesConstants.DATA_TYPE).append(" integer not null, ");
		sb.append(StrokesConstants.XXX_UUID).append(" text not null, ");
		sb.append(StrokesConstants.COLOR).append(" integer not null, ");
		sb.append(StrokesConstants.WIDTH).append(" float not null, ");
		sb.append(StrokesConstants.POINT_LIST).append(" text not null, ");
		sb.append(StrokesConstants.IN_GROUP).append(" integer not null, ");
		sb.append(StrokesConstants.PARENT_GROUP_UUID).append(" text not null,");
		sb.append(StrokesConstants.UPDATE_TIME).append(" long not null, ");
		sb.append(StrokesConstants.REMOVED).append(" integer not null);");
		return sb.toString();
	}

	// strokesテーブルのインデックス作成文字列
	private List<String> createIndexForStrokes(){
		List<String> rlist = new ArrayList<String>();
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create unique index strokes_uuid_index on strokes (");
				sb.append(StrokesConstants.UUID);
			sb.append(");");
			// ユニークUUIDが1つ追加された
			rlist.add(sb.toString());
		}
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create index strokes_xxx_uuid_index on strokes (");
				sb.append(StrokesConstants.XXX_UUID);
			sb.append(");");
			rlist.add(sb.toString());
		}
		return rlist;
	}

	
	// groupsテーブルの作成文字列
	private String createStatementForGroups(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table groups (");
		sb.append(_ID).append(" integer primary key autoincrement, ");
		sb.append(GroupsConstants.UUID).append(" text not null, ");
		sb.append(GroupsConstants.DATA_TYPE).append(" integer not null, ");
		sb.append(GroupsConstants.XXX_UUID).append(" text not null, ");

		sb.append(GroupsConstants.X).append(" float not null, ");
		sb.append(GroupsConstants.Y).append(" float not null, ");
		sb.append(GroupsConstants.WIDTH).append(" float not null, ");
		sb.append(GroupsConstants.HEIGHT).append(" float not null, ");
		
		sb.append(GroupsConstants.IN_GROUP).append(" integer not null, ");
		sb.append(GroupsConstants.PARENT_GROUP_UUID).append(" text not null, ");
		sb.append(GroupsConstants.PRIORITY).append(" integer not null,");
		sb.append(GroupsConstants.UPDATE_TIME).append(" long not null, ");
		
		
		sb.append(GroupsConstants.REMOVED).append(" integer not null);");
		return sb.toString();
	}

	// groupsテーブルのインデックス作成文字列
	private List<String> createIndexForGroups(){
		List<String> rlist = new ArrayList<String>();
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create unique index groups_uuid_index on groups (");
				sb.append(GroupsConstants.UUID);
			sb.append(");");
			// ユニークUUIDが1つ追加された
			rlist.add(sb.toString());
		}
		{
			StringBuffer sb = new StringBuffer();
			sb.append("create index groups_xxx_uuid_index on groups (");
				sb.append(GroupsConstants.XXX_UUID);
			sb.append(");");
			rlist.add(sb.toString());
		}
		return rlist;
	}

	/**
	 * Name and version come from IXxxData, and null selects the default cursor factory. Raising
	 * DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	AbstractMainData(Context ctx){
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Runs the statements in list order; an exception from execSQL stops the remaining ones.
	 */
	private static void forEach(List<String> list, SQLiteDatabase db){
		for(String str : list){
			db.execSQL(str);
		}
	}
	
	/**
	 * Tables are created before indexes because each index names its table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createStatementForItems());
		db.execSQL(createStatementForPages());
		db.execSQL(createStatementForNodes());
		db.execSQL(createStatementForStrokes());
		db.execSQL(createStatementForGroups());

		forEach(createIndexForItems(), db);
		forEach(createIndexForPages(), db);
		forEach(createIndexForNodes(), db);
		forEach(createIndexForStrokes(), db);
		forEach(createIndexForGroups(), db);
		
		db.execSQL(createStatementForXPages());
		forEach(createIndexForXPages(), db);
	}
	/**
	 * Only these three pairs act, and any other pair runs nothing here. Example: a database at
	 * version 1 opened with version 3 matches only the second check, which adds priority and pin
	 * and then creates xpages.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion == 1 && newVersion == 2){ 
			onUpgradeOneToTwo(db);
		}
		if (oldVersion == 1 && newVersion == 3){ 
			onUpgradeOneToThree(db);
		}
		if (oldVersion == 2 && newVersion == 3){ 
			onUpgradeTwoToThree(db);
		}
	}
	
	/**
	 * The added columns need DEFAULT 0 because SQLite must give existing rows a value for a new
	 * not null column.
	 */
	private void onUpgradeOneToTwo(SQLiteDatabase db){
		db.execSQL("ALTER TABLE groups ADD COLUMN priority INTEGER NOT NULL DEFAULT 0;");
		db.execSQL("ALTER TABLE pages ADD COLUMN pin INTEGER NOT NULL DEFAULT 0;");
	}
	private void onUpgradeTwoToThree(SQLiteDatabase db){
		db.execSQL(createStatementForXPages());
		forEach(createIndexForXPages(), db);
	}
	/**
	 * Applies the two single steps in version order, giving the same result as upgrading to 2 and
	 * then to 3.
	 */
	private void onUpgradeOneToThree(SQLiteDatabase db){
		onUpgradeOneToTwo(db);
		onUpgradeTwoToThree(db);
	}
}
