/*
 * Reads a page's nodes through the model's content provider and passes each one to a callback as
 * it is parsed. Every query selects rows whose xxxUuid equals the page uuid and whose dataType is
 * 2, and by default also removed=0. It reads JSON from column 0 and parses it into NodeJson or
 * SimpleNodeJson. Overloads without containsRemoved pass false. The ICancelable variants stop
 * early between rows. A RemoteException from the provider is caught and ignored, so the caller
 * just gets no callbacks.
 */
package com.galvivel.app.mbpro.db.model;

import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.SimpleNodeJson;

public class NodeHelper {

	/**
	 * load only not deleted node list.
	 * @param page
	 * @param callbacker
	 */
	public static void loadNodeList(XMainData model
			, Page page
			, INodeCallbacker callbacker){
		// Excludes removed nodes by passing containsRemoved as false.
		loadNodeList(model, page, callbacker, false);
	}
	/**
	 * @param page
	 * @param callbacker
	 */
	public static void loadNodeList(XMainData model
				, Page page
				, INodeCallbacker callbacker
				, boolean containsRemoved){
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.
		append("xxxUuid").append("=").append("? and ").
		append("dataType").append("=").append(2);
		// With containsRemoved false, the selection is "xxxUuid=? and dataType=2 and removed=0";
		// with true, the removed filter is dropped. The page uuid is bound to the ? placeholder.
		if(!containsRemoved) sb.append(" and ").append("removed").append("=").append(0);
		String selection = sb.toString();
		String[] selectionArgs = DataUtils.createStringArray(page.getUuid());
		try {
			Cursor c = DataUtils.getContentProviderClient(model).query(model.getUri(), projection, selection, selectionArgs, null);
			if(c.moveToFirst()){
				do{
					// Column 0 of the DataUtils.JSON_ARRAY projection holds the node's JSON.
					String json= c.getString(0);
					// If parsing or the callback throws, that row is skipped and the loop goes on
					// to the next row.
					try{
						callbacker.call(NodeJson.loadFromJson(json));
					}catch(Exception e){
						//TODO should handle problem.
					}
				}while(c.moveToNext());
			}
			c.close();
		} catch (RemoteException e) {
			//TODO should handle problem.
		}
	}

	public static void loadNodeList(XMainData model
			, Page page
			, INodeCallbacker callbacker
			, ICancelable canceler){
		// Excludes removed nodes by passing containsRemoved as false.
		loadNodeList(model, page, false, callbacker, canceler);
	}
	
	public static void loadNodeList(XMainData model
					, Page page
					, boolean containsRemoved
					, INodeCallbacker callbacker
					, ICancelable canceler){
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.
		append("xxxUuid").append("=").append("? and ").
		append("dataType").append("=").append(2);
		if(!containsRemoved) sb.append(" and ").append("removed").append("=").append(0);
		String selection = sb.toString();
		String[] selectionArgs = DataUtils.createStringArray(page.getUuid());
		try {
			Cursor c = DataUtils.getContentProviderClient(model).query(model.getUri(), projection, selection, selectionArgs, null);
			if(c.moveToFirst()){
				// Cancellation is checked only after moving to the next row. The first row is
				// therefore always delivered, and a cancel ends the loop before the row just moved
				// to is passed on.
				do{
					String json= c.getString(0);
					try{
						callbacker.call(NodeJson.loadFromJson(json));
					}catch(Exception e){
						//TODO should handle problem.
					}
				}while(c.moveToNext() && !canceler.isCanceled());
			}
			c.close();
		} catch (RemoteException e) {
			//TODO should handle problem.
		}
	}
	
	public static void loadSimpleNodeList(XMainData model 
			, Page page
			, ISimpleNodeCallbacker callbacker
			, ICancelable canceler){
		// Excludes removed nodes by passing containsRemoved as false.
		loadSimpleNodeList(model, page, false, callbacker, canceler);
	}
	public static void loadSimpleNodeList(XMainData model 
						, Page page
						, boolean containsRemoved
						, ISimpleNodeCallbacker callbacker
						, ICancelable canceler){
		String[] projection = DataUtils.JSON_ARRAY;
		StringBuffer sb = new StringBuffer();
		sb.
		append("xxxUuid").append("=").append("? and ").
		append("dataType").append("=").append(2);
		if(!containsRemoved) sb.append(" and ").append("removed").append("=").append(0);
		String selection = sb.toString();
		String[] selectionArgs = DataUtils.createStringArray(page.getUuid());
		try {
			Cursor c = DataUtils.getContentProviderClient(model).query(model.getUri(), projection, selection, selectionArgs, null);
			// Unlike the NodeJson loaders, this loop does not catch parse or callback exceptions,
			// so they reach the caller. The finally block still closes the cursor when that
			// happens.
			try{
			if(c.moveToFirst()){
				do{
					String json= c.getString(0);
					callbacker.call(SimpleNodeJson.loadFromJson(json));
				}while(c.moveToNext() && !canceler.isCanceled());
			}
			}finally{
			c.close();
			}
		} catch (RemoteException e) {
			//TODO should handle problem.
		}
	}
}
