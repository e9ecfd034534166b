/*
 * Converts a Group to and from a flat JSON object. loadFromJson fills the instance returned by
 * Group.getInstance with uuid, owner uuid, group flag, priority, parent uuid and bounds. toJson
 * writes the same keys with org.json, storing NULL_UUID where a uuid is null.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJson implements IXxxJson {

    public static Group loadFromJson(final String json) {
        final Group group = Group.getInstance();
        final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));
        group.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
        group.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
        // When "xxxUuid" yields null, the "nodeUuid" key is read instead, so either key name
        // loads.
        if (group.getXxxUuid() == null) {
            group.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
        }
        group.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));
        group.setPriority(JsonReadUtils.getInt(jsonObj, "priority"));
        group.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
        // The "0" sentinel that toJson writes for a missing parent turns back into null here;
        // equals is called on the value read, so a null value for this key would throw.
        if (group.getParentGroupUuid().equals(NULL_UUID)) {
            group.setParentGroupUuid(null);
        }
        group.setX(JsonReadUtils.getFloat(jsonObj, "x"));
        group.setY(JsonReadUtils.getFloat(jsonObj, "y"));
        group.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
        group.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));
        return group;
    }

    public static String toJson(final Group group) throws JSONException
    {
        final JSONObject params = new JSONObject();
        params.put("uuid", group.getUuid());
        if (group.getXxxUuid() == null) {
            params.put("xxxUuid", NULL_UUID);
        } else {
            params.put("xxxUuid", group.getXxxUuid());
        }
        params.put("inGroup", group.isInGroup());
        params.put("priority", group.getPriority());
        if (group.getParentGroupUuid() == null) {
            params.put("parentGroupUuid", NULL_UUID);
        } else {
            params.put("parentGroupUuid", group.getParentGroupUuid());
        }
        params.put("x", group.getX());
        params.put("y", group.getY());
        params.put("width", group.getWidth());
        params.put("height", group.getHeight());
        return params.toString();
    }
}
