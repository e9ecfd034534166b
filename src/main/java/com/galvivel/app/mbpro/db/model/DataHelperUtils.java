/*
 * Shared query pieces for DataHelper: column projections, a one-element selectionArgs builder, the
 * dataType/removed selection, and a uuid-list query over xmd's ContentProviderClient.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.ArrayList;
import java.util.List;

class DataHelperUtils {

	static String[] PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP = new String[] {
		"uuid", "dataType", "xxxUuid", "inGroup"
	};
	static String[] PROJECTION_UUID_DATA_TYPE_XXX_UUID = new String[] {
		"uuid", "dataType", "xxxUuid"
	};
	static String[] PROJECTION_UUID_REMOVED = new String[] {
		"uuid", "removed"
	};
	
	static String[] PROJECTION_DATA_TYPE_REMOVED = new String[] {
		"dataType", "removed"
	};
	static String[] PROJECTION_DATA_TYPE_REMOVED_XXX_UUID = new String[]{
		"dataType","removed","xxxUuid"
	};
	static String[] PROJECTION_DATA_TYPE_REMOVED_XXX_UUID_IN_GROIUP = new String[]{
		"dataType","removed","xxxUuid","inGroup"
	};

	
	/**
	 * Wraps one uuid as selectionArgs for a single ? placeholder.
	 */
	static String[] createUuidArray(final String uuid){
    	return new String[]{uuid};
    }
	
	static ContentProviderClient getContentProviderClient(final XMainData xmd ){
		return xmd.getContentProviderClient();
	}

	
	/**
	 * Counts rows the same way as DataHelper's private counter: it returns the cursor row count,
	 * or 0 on RemoteException, and does not forward sortOrder.
	 */
	static int doQueryAndGetRowCount(final XMainData xmd,
			final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		int retVal;
		try {
			final Cursor c = getContentProviderClient(xmd).query(xmd.getUri(),projection, selection, selectionArgs, null);
			retVal = c.getCount();
			c.close();
		} catch (RemoteException e) {
			retVal = 0;
		}
		return retVal;
	}
	
	
	
	/**
	 * For example, createSelection(3, false) gives "dataType=3 AND removed=0" and
	 * createSelection(3, true) gives "dataType=3". dataType is an int, so it is appended directly
	 * rather than bound.
	 */
	static String createSelection(final int dataType, final boolean containsRemoved) {
		final StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(dataType);
		if (!containsRemoved) {
			sb.append(" AND ").append("removed").append("=0");
		}
		return sb.toString();
	}
	
	/**
	 * Returns the uuids of every row of the given dataType by reading column 0, which is uuid in
	 * this projection. On RemoteException it prints the stack trace and returns an empty list.
	 */
	static List<String> getUuidList(final XMainData xmd, final int dataType, final boolean containsRemoved){
		final String[] projection = new String[] {"uuid", "dataType"};
		final String selection = createSelection(dataType, containsRemoved);
		final List<String> retVal = new ArrayList<String>();
		try {
			final Cursor c = getContentProviderClient(xmd).query(xmd.getUri(),projection, selection, null, null);
			if(c.moveToFirst()){
				do{
					retVal.add(c.getString(0));
				}while(c.moveToNext());
			}
			c.close();
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return retVal;
	}

	
}
