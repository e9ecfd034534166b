/*
 * Small helpers for the model classes: single-column name arrays, a one-element string array
 * builder, xmd's ContentProviderClient, and the current time.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.Calendar;

class DataUtils {

	static String[] UUID_ARRAY = { "uuid" };
	static String[] JSON_ARRAY = { "json" };
	static String[] STATUS_ARRAY = { "status" };
	static String[] XXX_UUID_ARRAY = { "xxxUuid" };
	 static String[] XPAGES_CONSTANTS_UUID_ARRAY = {
         "uuid"
     };

	static String[] createStringArray (String str){
		return new String[]{str};
	}
	
	static ContentProviderClient getContentProviderClient(final XMainData xmd) {
		return xmd.getContentProviderClient();
	}

	/**
	 * Calendar's time in millis is epoch milliseconds and does not depend on the default time
	 * zone; Data.updateUpdateTime stores this value.
	 */
	static long getNow(){
		final Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}
}
