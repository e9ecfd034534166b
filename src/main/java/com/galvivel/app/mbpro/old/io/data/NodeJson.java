/*
 * Converts a Node to and from a flat JSON object. loadFromJson fills the instance returned by
 * Node.getInstance with uuids, border and branch styling, center flags, bounds, canvas offset and
 * scale, and update time, and toJson writes the same keys. Integer style fields pass through fix,
 * so a null value becomes 0. A failed updateTime read is replaced by the current time, which gives
 * every loaded node a timestamp.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeJson implements IXxxJson {

    /**
     * Written in place of a null parent; loadFromJson stores whatever string it reads, so the
     * sentinel comes back as "0" rather than null.
     */
    private static String NULL_FOR_PARENT_UUID = "0";

    /**
     * Null-safe unboxing: fix(null) returns 0 and fix(7) returns 7, so the int setters below never
     * unbox a null.
     */
    public static int fix(final Integer value)
    {
        if (value == null)
        {
            return 0;
        }
        return value;
    }

    public static Node loadFromJson(final String json) {
        final Node node = Node.getInstance();
        final JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(json));
        node.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
        node.setPageUuid(JsonReadUtils.getString(jsonObj, "pageUuid"));
        node.setParentNodeUuid(JsonReadUtils.getString(jsonObj, "parentNodeUuid"));
        node.setBorderColor(fix(JsonReadUtils.getInt(jsonObj, "borderColor")));
        node.setBorderType(fix(JsonReadUtils.getInt(jsonObj, "borderType")));
        node.setBranchColor(fix(JsonReadUtils.getInt(jsonObj, "branchColor")));
        node.setTypeMainCenter(JsonReadUtils.getBoolean(jsonObj, "typeMainCenter"));
        node.setTypeDefaultCenter(JsonReadUtils.getBoolean(jsonObj, "typeDefaultCenter"));
        node.setX(JsonReadUtils.getFloat(jsonObj, "x"));
        node.setY(JsonReadUtils.getFloat(jsonObj, "y"));
        node.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
        node.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));
        node.setCanvasDx(JsonReadUtils.getFloat(jsonObj, "canvasDx"));
        node.setCanvasDy(JsonReadUtils.getFloat(jsonObj, "canvasDy"));
        node.setCanvasScale(JsonReadUtils.getFloat(jsonObj, "canvasScale"));
        // A missing or unreadable timestamp falls back to the current time from Calendar instead
        // of failing the load.
        try {
            node.setUpdateTime(JsonReadUtils.getLong(jsonObj, "updateTime"));
        } catch (final Exception e) {
            final Calendar date = Calendar.getInstance();
            final long msec = date.getTimeInMillis();
            node.setUpdateTime(msec);
        }

        return node;
    }

    public static String toJson(final Node node) throws JSONException
    {
        final JSONObject params = new JSONObject();
        params.put("uuid", node.getUuid());
        params.put("pageUuid", node.getPageUuid());
        // A null parent is written as the sentinel so the key is always present.
        if (node.getParentNodeUuid() == null) {
            params.put("parentNodeUuid", NULL_FOR_PARENT_UUID);
        } else {
            params.put("parentNodeUuid", node.getParentNodeUuid());
        }
        params.put("borderColor", node.getBorderColor());
        params.put("borderType", node.getBorderType());
        params.put("branchColor", node.getBranchColor());
        params.put("typeMainCenter", node.isTypeMainCenter());
        params.put("typeDefaultCenter", node.isTypeDefaultCenter());
        params.put("x", node.getX());
        params.put("y", node.getY());
        params.put("width", node.getWidth());
        params.put("height", node.getHeight());
        params.put("canvasDx", node.getCanvasDx());
        params.put("canvasDy", node.getCanvasDy());
        params.put("canvasScale", node.getCanvasScale());
        params.put("updateTime", node.getUpdateTime());
        return params.toString();
    }
}
