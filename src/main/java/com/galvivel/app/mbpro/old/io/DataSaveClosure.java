/*
 * Turns one stored item (page, node, stroke or group) into a wrapper JSON object and prints it,
 * followed by a comma, to the shared writer. call goes through createJson, which picks the
 * overload by the item's type code. Each overload wraps the serializer's output with uuid,
 * updateTime and the type name. An item is skipped without any output, and so without a stray
 * comma, when it is null, has another type code, or its serializer throws or returns null.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.io.DataSaveUtils;
import com.galvivel.app.mbpro.old.io.data.GroupJson;
import com.galvivel.app.mbpro.old.io.data.NodeJson;
import com.galvivel.app.mbpro.old.io.data.PageJson;
import com.galvivel.app.mbpro.old.io.data.StrokeJson;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.IData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;

class DataSaveClosure {
	/**
	 * Receives every item string and its trailing comma; the caller removes the final comma before
	 * closing the surrounding array.
	 */
	private final IPrintWriterOrStringBuffer2 pw;

	DataSaveClosure(IPrintWriterOrStringBuffer2 pw) {
		this.pw = pw;
	}

	/**
	 * Maps the numeric type code to the name written into the dataType field, which the reader
	 * later compares against to rebuild each item.
	 */
	private static String fixTypeName(int dataType) {
		return DataSaveUtils.getDataTypeAsString(dataType);
	}

	/**
	 * Produces {"uuid":"…","updateTime":"…","dataType":"…","json":<page JSON>}, where the first
	 * three values are quoted strings; an exception from the serializer is swallowed and yields
	 * null.
	 */
	private static String createDataJson(com.galvivel.app.mbpro.old.model.Page data) {
		String s = null;
		if (data != null) {
			String json = null;
			try {
				json = PageJson.toJson(data);
			} catch (Exception e) {
			}

			if (json != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("{");
				sb.append("\"uuid\":").append("\"").append(data.getUuid())
						.append("\"");
				sb.append(",");
				sb.append("\"updateTime\":").append("\"")
						.append(data.getUpdateTime()).append("\"");
				sb.append(",");
				sb.append("\"dataType\":").append("\"")
						.append(fixTypeName(data.getDataType())).append("\"");
				sb.append(",");
				// Appended unquoted so the serializer's output stays a nested object rather than
				// becoming a string value.
				sb.append("\"json\":").append(json);
				sb.append("}");
				s = sb.toString();
			}
		}
		return s;
	}

	/**
	 * Same wrapper as the Page overload, with NodeJson producing the inner object.
	 */
	private static String createDataJson(com.galvivel.app.mbpro.old.model.Node data) {
		String s = null;
		if (data != null) {
			String json = null;
			try {
				json = NodeJson.toJson(data);
			} catch (Exception e) {
			}

			if (json != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("{");
				sb.append("\"uuid\":").append("\"").append(data.getUuid())
						.append("\"");
				sb.append(",");
				sb.append("\"updateTime\":").append("\"")
						.append(data.getUpdateTime()).append("\"");
				sb.append(",");
				sb.append("\"dataType\":").append("\"")
						.append(fixTypeName(data.getDataType())).append("\"");
				sb.append(",");
				sb.append("\"json\":").append(json);
				sb.append("}");
				s = sb.toString();
			}
		}
		return s;
	}

	private static String createDataJson(com.galvivel.app.mbpro.old.model.Stroke data) {
		String s = null;
		if (data != null) {
			String json = null;
			try {
				json = StrokeJson.toJson(data);
			} catch (Exception e) {
			}

			if (json != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("{");
				sb.append("\"uuid\":").append("\"").append(data.getUuid())
						.append("\"");
				sb.append(",");
				sb.append("\"updateTime\":").append("\"")
						.append(data.getUpdateTime()).append("\"");
				sb.append(",");
				sb.append("\"dataType\":").append("\"")
						.append(fixTypeName(data.getDataType())).append("\"");
				sb.append(",");
				sb.append("\"json\":").append(json);
				sb.append("}");
				s = sb.toString();
			}
		}
		return s;
	}

	private static String createDataJson(com.galvivel.app.mbpro.old.model.Group data) {
		String s = null;
		if (data != null) {
			String json = null;
			try {
				json = GroupJson.toJson(data);
			} catch (Exception e) {
			}

			if (json != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("{");
				sb.append("\"uuid\":").append("\"").append(data.getUuid())
						.append("\"");
				sb.append(",");
				sb.append("\"updateTime\":").append("\"")
						.append(data.getUpdateTime()).append("\"");
				sb.append(",");
				sb.append("\"dataType\":").append("\"")
						.append(fixTypeName(data.getDataType())).append("\"");
				sb.append(",");
				sb.append("\"json\":").append(json);
				sb.append("}");
				s = sb.toString();
			}
		}
		return s;
	}

	/**
	 * Dispatches on getDataType rather than on the runtime class, so each cast requires the type
	 * code to match the object's class, otherwise ClassCastException is thrown; unknown codes
	 * return null.
	 */
	private static String createJson(com.galvivel.app.mbpro.old.model.IData data) {
		String s = null;
		if (data != null) {

			if (data.getDataType() == IData.DATA_TYPE_PAGE) {
				s = createDataJson((Page) data);
			} else if (data.getDataType() == IData.DATA_TYPE_NODE) {
				s = createDataJson((Node) data);
			} else if (data.getDataType() == IData.DATA_TYPE_STROKE) {
				s = createDataJson((Stroke) data);
			} else if (data.getDataType() == IData.DATA_TYPE_GROUP) {
				s = createDataJson((Group) data);
			}
		}
		return s;
	}

	/**
	 * The comma is printed only after a non-null item string, so the list holds exactly one comma
	 * per written item and the last one is left for removeLastComma.
	 */
	public final void call(com.galvivel.app.mbpro.old.model.IData data) {
		if (data != null) {
			String s = createJson(data);
			if (s != null) {
				pw.print(s);
				pw.printComma();
			}
		}
	}
}
