/*
 * Turns one JSON object into a new XGroup. Each private reader pulls one key through
 * JsonReadUtils, and loadFromJson sets the results on a fresh group. The group's generated uuid
 * and "0" owner from getInstance are therefore replaced by the JSON "uuid" and owner values.
 */
package com.galvivel.app.mbpro.pdf.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class GroupJson implements IXxxJson{

    private static String getUuid(JsonObject jsonObj) {
        return JsonReadUtils.getString(jsonObj, "uuid");
    }
    /**
     * Older data may name the owner under "nodeUuid", so that key is read when "xxxUuid" is
     * absent.
     */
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
        // "0" marks no parent group and is stored as null, so a top-level group ends with a null
        // parent.
        if(parentGroupUuid!=null && parentGroupUuid.equals("0")){
            parentGroupUuid = null;
        }
        return parentGroupUuid;
    }
    public static XGroup loadFromJson(JsonObject jsonObj) {
        final XGroup group = XGroup.getInstance();

        group.setUuid(getUuid(jsonObj));
        group.setXxxUuid(getXxxUuid(jsonObj));
        group.setInGroup(isInGroup(jsonObj));
        group.setParentGroupUuid(getParentGroupUuid(jsonObj));

        group.setPriority(JsonReadUtils.getInt(jsonObj, "priority"));
        group.setX(JsonReadUtils.getFloat(jsonObj, "x"));
        group.setY(JsonReadUtils.getFloat(jsonObj, "y"));
        group.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
        group.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));

        return group;
    }
}
