/*
 * Maps one JSON object onto a new XNode through loadFromJson, reading uuids, the page link, centre
 * flags, geometry and style codes with JsonReadUtils. The three integer style codes and the
 * main-centre flag fall back to 0 and false when the value is null.
 */
package com.galvivel.app.mbpro.pdf.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class NodeJson implements IXxxJson {

    /**
     * Unboxes a possibly null integer and maps null to 0, so an absent "borderColor" becomes 0.
     */
    private static int fix(Integer value){
        return value==null ? 0 : value;
    }

    private static String getUuid(JsonObject jsonObj) {
        return JsonReadUtils.getString(jsonObj, "uuid");
    }
    private static String getPageUuid(JsonObject jsonObj) {
        return JsonReadUtils.getString(jsonObj, "pageUuid");
    }
    private static String getParentNodeUuid(JsonObject jsonObj) {
        return JsonReadUtils.getString(jsonObj, "parentNodeUuid");
    }
    /**
     * When "typeMainCenter" reads as null it is turned into false, so the node always gets a
     * definite value.
     */
    private static boolean isTypeMainCenter(JsonObject jsonObj){
        Boolean typeMainCenter = JsonReadUtils.getBoolean(jsonObj, "typeMainCenter");
        return typeMainCenter==null ? false : typeMainCenter;
    }
    public static XNode loadFromJson(JsonObject jsonObj) {
        final XNode node = XNode.getInstance();

        node.setUuid(getUuid(jsonObj));
        node.setPageUuid(getPageUuid(jsonObj));
        node.setParentNodeUuid(getParentNodeUuid(jsonObj));
        node.setTypeMainCenter(isTypeMainCenter(jsonObj));
        node.setTypeDefaultCenter(JsonReadUtils.getBoolean(jsonObj, "typeDefaultCenter"));
        node.setX(JsonReadUtils.getFloat(jsonObj, "x"));
        node.setY(JsonReadUtils.getFloat(jsonObj, "y"));
        node.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
        node.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));
        node.setBorderColor(fix(JsonReadUtils.getInt(jsonObj, "borderColor")));
        node.setBorderType(fix(JsonReadUtils.getInt(jsonObj, "borderType")));
        node.setBranchColor(fix(JsonReadUtils.getInt(jsonObj, "branchColor")));
        return node;
    }
}
