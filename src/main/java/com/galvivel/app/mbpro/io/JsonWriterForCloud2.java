/*
 * Looks up one record by uuid through the LocalFileProvider content URI and appends it to the
 * caller's StringBuffer as a JSON object with uuid, updateTime, the data type's name and the
 * stored json. updateTime and dataType are written as quoted strings, while the stored json is
 * inserted as is, so it must already be valid JSON. Nothing is appended when no row matches.
 */
package com.galvivel.app.mbpro.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbstdfree.db.provider.LocalFileProvider;

public class JsonWriterForCloud2 {

	private final Context ctx;
	private static Uri URI = LocalFileProvider.getContentUri();

	public JsonWriterForCloud2(Context ctx) {
		this.ctx = ctx;
	}

	private ContentResolver getContentResolver() {
		return ctx.getContentResolver();
	}

	public final void proc(String uuid, StringBuffer sb) {
		String json = null;
		Long updateTime = null;
		Integer dataType = null;

		Cursor c;
		final String[] projection = new String[] { "updateTime", "dataType",
				"json" };
		final String[] selectionArgs = new String[] { uuid };
		final String selection = "uuid=?";
		c = getContentResolver().query(URI, projection, selection,
				selectionArgs, null);
		// Only the first matching row is used.
		if (c.moveToFirst()) { // if found
			updateTime = c.getLong(0);
			dataType = c.getInt(1);
			json = c.getString(2);
		}
		c.close();
		// Once a row is found, getLong and getInt have filled updateTime and dataType, so only a
		// null json column can still stop the output here.
		if ((updateTime == null) || (dataType == null) || (json == null)) {
			return;
		}
		{ // write to
			final StringBuffer sb2 = new StringBuffer();
			sb2.append("{");
			sb2.append("\"uuid\":").append("\"").append(uuid).append("\"");
			sb2.append(",");
			sb2.append("\"updateTime\":").append("\"").append(updateTime)
					.append("\"");
			sb2.append(",");
			// The numeric type is turned into its name by DataSaveUtils and written as a quoted
			// string.
			sb2.append("\"dataType\":").append("\"")
					.append(fixTypeName(dataType)).append("\"");
			sb2.append(",");
			sb2.append("\"json\":");
			sb2.append(json);
			sb2.append("}");
			sb.append(sb2.toString());
		}
	}

	/**
	 * type name of the type number, from DataSaveUtils
	 * 
	 * @param typeNumber
	 * @return
	 */
	private static String fixTypeName(int typeNumber) {
		return DataSaveUtils.getDataTypeAsString(typeNumber);
	}
}
