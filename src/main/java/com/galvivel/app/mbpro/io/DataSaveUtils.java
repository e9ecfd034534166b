/*
 * Converts between the int data type codes and the names PAGE, NODE, STROKE and GROUP used in the
 * "dataType" field of the cloud JSON. Both directions return null for anything outside those four.
 * The createJson overloads pass straight through to each type's serializer.
 */
package com.galvivel.app.mbpro.io;

import android.text.TextUtils;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

public class DataSaveUtils {

	/**
	 * For example, IData.DATA_TYPE_GROUP gives "GROUP".
	 */
	public static String getDataTypeAsString(int dataType) {
		String result = null;
		switch (dataType) {
		case IData.DATA_TYPE_PAGE:
			result = "PAGE";
			break;
		case IData.DATA_TYPE_NODE:
			result = "NODE";
			break;
		case IData.DATA_TYPE_STROKE:
			result = "STROKE";
			break;
		case IData.DATA_TYPE_GROUP:
			result = "GROUP";
			break;
		}
		return result;
	}

	/**
	 * The match is case-sensitive, and TextUtils.equals handles null input, so null, "page" or any
	 * other string returns null. The matched flag stops checking after the first hit.
	 */
	public static Integer getDataTypeAsInt(String dataType) {
		Integer result = null;
		boolean matched = false;
		if (!matched && TextUtils.equals(dataType, "PAGE")) {
			matched = true;
			result = IData.DATA_TYPE_PAGE;
		}
		if (!matched && TextUtils.equals(dataType, "NODE")) {
			matched = true;
			result = IData.DATA_TYPE_NODE;
		}
		if (!matched && TextUtils.equals(dataType, "STROKE")) {
			matched = true;
			result = IData.DATA_TYPE_STROKE;
		}
		if (!matched && TextUtils.equals(dataType, "GROUP")) {
			matched = true;
			result = IData.DATA_TYPE_GROUP;
		}
		if (!matched) {
			result = null;
		}
		return result;
	}

	/**
	 * Any serializer exception propagates to the caller.
	 */
	public static String createJson(Page data) throws Exception {
		return PageJson.toJson(data);
	}

	public static String createJson(Node data) throws Exception {
		return NodeJson.toJson(data);
	}

	public static String createJson(Stroke data) throws Exception {
		return StrokeJson.toJson(data);
	}

	public static String createJson(Group data) throws Exception {
		return GroupJson.toJson(data);
	}
}
