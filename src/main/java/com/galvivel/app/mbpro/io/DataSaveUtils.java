package com.galvivel.app.mbpro.io;

import android.text.TextUtils;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

/**
 * Maps type codes to names: 3 PAGE, 2 NODE, 0 STROKE, 1 GROUP. The names are written into export
 * files and read back, so changing one breaks reading existing files.
 */
public class DataSaveUtils {

	/**
	 * Returns null for any other code.
	 */
	public static String getDataTypeAsString(int dataType) {
		String result = null;
		switch (dataType) {
		case 3:
			result = "PAGE";
			break;
		case 2:
			result = "NODE";
			break;
		case 0:
			result = "STROKE";
			break;
		case 1:
			result = "GROUP";
			break;
		}
		return result;
	}

	/**
	 * Case-sensitive. Null or an unknown name returns null, so a caller that unboxes the result to
	 * int gets a NullPointerException.
	 */
	public static Integer getDataTypeAsInt(String dataType) {
		Integer result = null;
		boolean matched = false;
		if (!matched && TextUtils.equals(dataType, "PAGE")) {
			matched = true;
			result = 3;
		}
		if (!matched && TextUtils.equals(dataType, "NODE")) {
			matched = true;
			result = 2;
		}
		if (!matched && TextUtils.equals(dataType, "STROKE")) {
			matched = true;
			result = 0;
		}
		if (!matched && TextUtils.equals(dataType, "GROUP")) {
			matched = true;
			result = 1;
		}
		if (!matched) {
			result = null;
		}
		return result;
	}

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
