/*
 * Converts a Stroke and its point list to and from JSON. loadFromJson fills the instance returned
 * by Stroke.getInstance with uuids, group membership, width and color, then appends each {x, y}
 * entry of "ptList" as a PointF. toJson writes the same fields with org.json and builds ptList as
 * an array of {x, y} objects in point order.
 */
package com.galvivel.app.mbpro.old.io.data;

import android.graphics.PointF;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrokeJson implements IXxxJson {

    public static Stroke loadFromJson(final String json) {
        final com.galvivel.app.mbpro.old.model.Stroke stroke = com.galvivel.app.mbpro.old.model.Stroke.getInstance();
        final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));
        stroke.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
        stroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
        // When "xxxUuid" yields null, the "nodeUuid" key is read instead, so either key name
        // loads.
        if (stroke.getXxxUuid() == null) {
            stroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
        }
        stroke.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));
        stroke.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
        // The sentinel written for a missing parent group turns back into null; equals needs a
        // non-null value here.
        if (stroke.getParentGroupUuid().equals(NULL_UUID)) {
            stroke.setParentGroupUuid(null);
        }
        // The width is stored under "strokeWidth", not "width".
        stroke.setWidth(JsonReadUtils.getFloat(jsonObj, "strokeWidth"));
        stroke.setColor(JsonReadUtils.getInt(jsonObj, "color"));
        final JsonArray array = JsonReadUtils.getJsonArray(jsonObj, "ptList");
        for (JsonElement ele : array) {
            final JsonObject myJsonObj = ele.getAsJsonObject();
            final PointF pt = new PointF(JsonReadUtils.getFloat(myJsonObj, "x")
                    , JsonReadUtils.getFloat(myJsonObj, "y"));
            // Points are appended in array order, which keeps the stroke's drawing order.
            stroke.getPointList().add(pt);
        }
        return stroke;
    }

    public static String toJson(final Stroke stroke) throws JSONException
    {
        final JSONObject params = new JSONObject();
        params.put("uuid", stroke.getUuid());
        // With no owner uuid, the sentinel goes under "nodeUuid", which loadFromJson reads when
        // "xxxUuid" is absent.
        if (stroke.getXxxUuid() == null) {
            params.put("nodeUuid", NULL_UUID);
        } else {
            params.put("xxxUuid", stroke.getXxxUuid());
        }
        params.put("inGroup", stroke.isInGroup());
        if (stroke.getParentGroupUuid() == null) {
            params.put("parentGroupUuid", NULL_UUID);
        } else {
            params.put("parentGroupUuid", stroke.getParentGroupUuid());
        }
        params.put("strokeWidth", stroke.getWidth());
        params.put("color", stroke.getColor());

        JSONObject ptObj;
        final JSONArray array = new JSONArray();
        // The array is attached before it is filled; org.json keeps the same JSONArray instance,
        // so points added in the loop appear in the output.
        params.put("ptList", array);
        for (final PointF pt : stroke.getPointList())
        {
            ptObj = new JSONObject();
            ptObj.put("x", pt.x);
            ptObj.put("y", pt.y);
            array.put(ptObj);
        }
        return params.toString();
    }
}
