/*
 * Converts a Group to and from a JSON string, using NULL_UUID as the stored form of an absent
 * uuid. Reading accepts the owner uuid under either "xxxUuid" or "nodeUuid" and turns a parent
 * group of NULL_UUID back into null. Writing always uses "xxxUuid" and writes NULL_UUID for either
 * uuid when it is null.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.Group;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In JSON, we use "xxxUuid" instead of "nodeUuid".
 *
 */
public class GroupJson implements IXxxJson {
	public static Group loadFromJson(String json){
		final Group group = Group.getInstance();
		final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));

		group.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));

		group.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
		//fall back to the "nodeUuid" key
		if(group.getXxxUuid() == null){
			group.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
		}


		group.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));
		group.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
		// Only the parent uuid is mapped back to null. An xxxUuid stored as NULL_UUID stays the
		// string "0" after loading.
		if(group.getParentGroupUuid().equals(NULL_UUID)){
			group.setParentGroupUuid(null);
		}
		group.setX(JsonReadUtils.getFloat(jsonObj, "x"));
		group.setY(JsonReadUtils.getFloat(jsonObj, "y"));
		group.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
		group.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));

		return group;
	}

	/**
	 * Throws JSONException when org.json rejects a value, such as a non-finite number for x, y,
	 * width or height.
	 */
	public static String toJson(final Group group)throws JSONException{
		final JSONObject params = new JSONObject();

		params.put("uuid", group.getUuid());

		if(group.getXxxUuid() == null){
			params.put("xxxUuid", NULL_UUID);
		}else{
			params.put("xxxUuid", group.getXxxUuid());
		}

		params.put("inGroup", group.isInGroup());
		if(group.getParentGroupUuid() == null){
			params.put("parentGroupUuid", NULL_UUID);
		}else{
			params.put("parentGroupUuid", group.getParentGroupUuid());

		}
		params.put("x", group.getX());
		params.put("y", group.getY());
		params.put("width", group.getWidth());
		params.put("height", group.getHeight());
		return params.toString();
	}
}
