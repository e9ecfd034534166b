/*
 * Rebuilds an XStroke from JSON. The "ptList" array is first turned into PointF values, because
 * XStroke.getInstance takes the point list. Uuid, owner, group membership, width and colour are
 * set afterwards. Owner and parent-group reading match GroupJson, including the "nodeUuid"
 * fallback and "0" meaning no parent.
 */
package com.galvivel.app.mbpro.pdf.data;

import android.graphics.PointF;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XStroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

public class  StrokeJson implements IXxxJson{

    private static String getUuid(JsonObject jsonObj) {
        return JsonReadUtils.getString(jsonObj, "uuid");
    }
    private static String getXxxUuid(JsonObject jsonObj) {
        String xxxUuid = JsonReadUtils.getString(jsonObj, "xxxUuid");
        if(xxxUuid==null){
            xxxUuid = JsonReadUtils.getString(jsonObj, "nodeUuid");
        }
        return xxxUuid;
    }
    private static Boolean isInGroup(JsonObject jsonObj) {
        return JsonReadUtils.getBoolean(jsonObj, "inGroup");
    }
    private static String getParentGroupUuid(JsonObject jsonObj) {
        String parentGroupUuid =  JsonReadUtils.getString(jsonObj, "parentGroupUuid");
        // "0" means no parent group and becomes null.
        if(parentGroupUuid!=null && parentGroupUuid.equals("0")){
            parentGroupUuid = null;
        }
        return parentGroupUuid;
    }
    public static XStroke loadFromJson(JsonObject jsonObj) {
        final List<PointF> pointList = new ArrayList<PointF>();
        final JsonArray array = JsonReadUtils.getJsonArray(jsonObj, "ptList");
        for (JsonElement ele : array) {
            // Gson's getAsJsonObject throws IllegalStateException when an array entry is not an
            // object, so every point must be an object holding x and y.
            final JsonObject myJsonObj = ele.getAsJsonObject();
            final PointF pt =
                    new PointF(
                            JsonReadUtils.getFloat(myJsonObj, "x"),
                            JsonReadUtils.getFloat(myJsonObj, "y")
                    );
            pointList.add(pt);
        }
        final XStroke stroke = XStroke.getInstance(pointList);
        stroke.setUuid(getUuid(jsonObj));
        stroke.setXxxUuid(getXxxUuid(jsonObj));
        stroke.setInGroup(isInGroup(jsonObj));
        stroke.setParentGroupUuid(getParentGroupUuid(jsonObj));

        // Stroke thickness is read from "strokeWidth", not from "width" as for groups and nodes.
        stroke.setWidth(JsonReadUtils.getFloat(jsonObj, "strokeWidth"));
        stroke.setColor(JsonReadUtils.getInt(jsonObj, "color"));

        return stroke;
    }
}
