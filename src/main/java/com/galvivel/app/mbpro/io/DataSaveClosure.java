/*
 * Turns one Page, Node, Stroke or Group into a JSON record and writes it, followed by a comma, to
 * the shared writer. Each record is an object with the keys uuid, updateTime, dataType and json.
 * Both updateTime and the dataType name are written as quoted strings, and the type's own
 * serializer output is embedded raw under json. The traversal helpers call call() once per item,
 * and DataSaveForCloud strips the final comma once the traversal is done. A null item, an unknown
 * type code or a serializer exception produces no output at all, not even a comma.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

public class DataSaveClosure {
	
	/**
	 * The writer belongs to the caller, which writes the surrounding brackets and removes the
	 * trailing comma.
	 */
	private final IPrintWriterOrStringBuffer2 pw;

	public DataSaveClosure(IPrintWriterOrStringBuffer2 pw) {
		this.pw = pw;
	}
	
	/**
	 * Yields null for a code outside the four known types.
	 */
	private static String fixTypeName(int dataType){
		return DataSaveUtils.getDataTypeAsString(dataType);
	}
	
	/**
	 * For example, a page yields
	 * {"uuid":"<uuid>","updateTime":"<millis>","dataType":"PAGE","json":{...}}. A PageJson failure
	 * makes the method return null instead of a partial record.
	 */
	private static String createDataJson(Page data) {
		String s = null;
		if(data != null){
			try {
				StringBuffer sb2 = new StringBuffer();
				sb2.append("{");
				sb2.append("\"uuid\":\"").append(data.getUuid()).append("\"");
				sb2.append(",");
				sb2.append("\"updateTime\":\"").append(data.getUpdateTime()).append("\"");
				sb2.append(",");
				sb2.append("\"dataType\":\"").append(toDataTypeName(data)).append("\"");
				sb2.append(",");
				sb2.append("\"json\":").append(PageJson.toJson(data));
				sb2.append("}");
				s = sb2.toString();
			} catch (Exception e) {
				//do nothing
			}
		}
		return s;
	}

	/**
	 * Same record shape as the Page variant, with dataType NODE and NodeJson output.
	 */
	private static String createDataJson(Node data) {
		String s = null;
		if(data != null){
			try {
				StringBuffer sb2 = new StringBuffer();
				sb2.append("{");
				sb2.append("\"uuid\":\"").append(data.getUuid()).append("\"");
				sb2.append(",");
				sb2.append("\"updateTime\":\"").append(data.getUpdateTime()).append("\"");
				sb2.append(",");
				sb2.append("\"dataType\":\"").append(toDataTypeName(data)).append("\"");
				sb2.append(",");
				sb2.append("\"json\":").append(NodeJson.toJson(data));
				sb2.append("}");
				s = sb2.toString();
			} catch (Exception e) {
				// do nothing
			}
		}
		return s;
	}

	private static String toDataTypeName(IData data) {
		return fixTypeName(data.getDataType());
	}

	/**
	 * Same record shape, with dataType STROKE and StrokeJson output.
	 */
	private static String createDataJson(Stroke data) {
		String s = null;
		if(data != null){
			try {
				StringBuffer sb2 = new StringBuffer();
				sb2.append("{");
				sb2.append("\"uuid\":\"").append(data.getUuid()).append("\"");
				sb2.append(",");
				sb2.append("\"updateTime\":\"").append(data.getUpdateTime()).append("\"");
				sb2.append(",");
				sb2.append("\"dataType\":\"").append(toDataTypeName(data)).append("\"");
				sb2.append(",");
				sb2.append("\"json\":").append(StrokeJson.toJson(data));
				sb2.append("}");
				s = sb2.toString();
			} catch (Exception e) {
				//do nothing
			}
		}
		return s;
	}

	/**
	 * Same record shape, with dataType GROUP and GroupJson output.
	 */
	private static String createDataJson(Group data) {
		String s = null;
		if(data != null){
			try {
				StringBuffer sb2 = new StringBuffer();
				sb2.append("{");
				sb2.append("\"uuid\":\"").append(data.getUuid()).append("\"");
				sb2.append(",");
				sb2.append("\"updateTime\":\"").append(data.getUpdateTime()).append("\"");
				sb2.append(",");
				sb2.append("\"dataType\":\"").append(toDataTypeName(data)).append("\"");
				sb2.append(",");
				sb2.append("\"json\":").append(GroupJson.toJson(data));
				sb2.append("}");
				s = sb2.toString();
			} catch (Exception e) {
				//do nothing
			}
		}
		return s;
	}
	
	// 3: page, 2: node, 0: stroke, 1: group
	private static String createJson(IData data){
		String s = null;
		if(data != null){
			int _dataType = data.getDataType();
			// Picks the overload by the reported type code and casts to match, so the code must
			// agree with the object's runtime class. Any other code leaves s null.
			if (_dataType == IData.DATA_TYPE_PAGE) {
				s = createDataJson((Page) data);
			} else if (_dataType == IData.DATA_TYPE_NODE) {
				s = createDataJson((Node) data);
			} else if (_dataType == IData.DATA_TYPE_STROKE) {
				s = createDataJson((Stroke) data);
			} else if (_dataType == IData.DATA_TYPE_GROUP) {
				s = createDataJson((Group) data);
			}
		}
		return s;
	}

	/**
	 * The comma is written only together with a record, so skipped items leave no empty slots in
	 * the list.
	 */
	public void call(IData data) {
		String jsonStr = createJson(data);
		if(jsonStr != null){
			pw.print(jsonStr);
			pw.printComma();
		}
	}
}
