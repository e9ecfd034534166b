/*
 * Merges a remote Page into a local Page one field at a time, using per-field update timestamps
 * kept as JSON in each page's update time string. The constructor parses both JSON strings once.
 * Each call(itemKey) then looks up that key's timestamp in both objects and copies the remote
 * value into localPage only when the remote timestamp is strictly newer. localPage is changed in
 * place, and call returns whether it copied anything.
 */
package com.galvivel.app.mbpro.gd;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

public class PageUpdate {
    /**
     * Written to by call; remotePage is only read.
     */
    private final Page localPage;
    private final Page remotePage;
    private final JsonObject updateTimeJsonObjInRemote;
    private final JsonObject updateTimeJsonObjInLocal;

    /**
     * Both pages' update time JSON is parsed here, so later changes to those strings are not seen
     * by call.
     */
    public PageUpdate(Page localPage, Page remotePage) {
        this.localPage = localPage;
        this.remotePage = remotePage;
        String updateTimeJsonInlocal = localPage.getUpdateTimeJson();
        updateTimeJsonObjInLocal = JsonReadUtils.toJsonObject(new StringReader(updateTimeJsonInlocal));
        String updateTimeJsonInRemote = remotePage.getUpdateTimeJson();
        updateTimeJsonObjInRemote = JsonReadUtils.toJsonObject(new StringReader(updateTimeJsonInRemote));
    }

    /**
     * Returns true only when both timestamps exist, the remote one is larger, and itemKey matches
     * one of the branches below; otherwise localPage is left untouched. Example: for contents with
     * remote 1500 and local 1200, the remote contents are copied and true is returned. With 1200
     * on both sides, nothing is copied and false is returned.
     */
    public final boolean call(PageItemKey itemKey) {
        boolean written = false;
        // Timestamps are looked up under itemKey.toString(), so the JSON keys must match that
        // string exactly.
        Long remoteDate = JsonReadUtils.getLong(updateTimeJsonObjInRemote,
                itemKey.toString());
        Long localDate = JsonReadUtils.getLong(updateTimeJsonObjInLocal,
                itemKey.toString());
        // A missing timestamp on either side means no copy, even when only the local one is
        // absent.
        if (remoteDate != null && localDate != null && remoteDate > localDate) {

            // Each branch copies exactly one field. A key not covered by this chain falls through,
            // and written stays false.
            if (itemKey == PageItemKey.status) {
                written = true;
                localPage.setStatus(remotePage.getStatus());
            } else if (itemKey == PageItemKey.folderId) {
                written = true;
                localPage.setFolderId(remotePage.getFolderId());
            } else if (itemKey == PageItemKey.canvasScale) {
                written = true;
                localPage.setCanvasScale(remotePage.getCanvasScale());
            } else if (itemKey == PageItemKey.contents) {
                written = true;
                localPage.setContents(remotePage.getContents());
            } else if (itemKey == PageItemKey.useLabelColor) {
                written = true;
                localPage.setUseLabelColor(remotePage.isUseLabelColor());
            } else if (itemKey == PageItemKey.labelColor) {
                written = true;
                localPage.setLabelColor(remotePage.getLabelColor());
            } else if (itemKey == PageItemKey.pin) {
                written = true;
                localPage.setPin(remotePage.isPin());
            } else if (itemKey == PageItemKey.themeName) {
                written = true;
                localPage.setThemeName(remotePage.getThemeName());
            } else if (itemKey == PageItemKey.penColor0) {
                written = true;
                localPage.setPen0Color(remotePage.getPen0Color());
            } else if (itemKey == PageItemKey.penColor1) {
                written = true;
                localPage.setPen1Color(remotePage.getPen1Color());
            } else if (itemKey == PageItemKey.penColor2) {
                written = true;
                localPage.setPen2Color(remotePage.getPen2Color());
            } else if (itemKey == PageItemKey.pen0StrokeWidth) {
                written = true;
                localPage.setPen0StrokeWidth(remotePage.getPen0StrokeWidth());
            } else if (itemKey == PageItemKey.pen1StrokeWidth) {
                written = true;
                localPage.setPen1StrokeWidth(remotePage.getPen1StrokeWidth());
            } else if (itemKey == PageItemKey.pen2StrokeWidth) {
                written = true;
                localPage.setPen2StrokeWidth(remotePage.getPen2StrokeWidth());
            } else if (itemKey == PageItemKey.pen0ColorList) {
                written = true;
                localPage.setPen0ColorList(remotePage.getPen0ColorList());
            } else if (itemKey == PageItemKey.pen1ColorList) {
                written = true;
                localPage.setPen1ColorList(remotePage.getPen1ColorList());
            } else if (itemKey == PageItemKey.pen2ColorList) {
                written = true;
                localPage.setPen2ColorList(remotePage.getPen2ColorList());
            } else if (itemKey == PageItemKey.backgroundColor) {
                written = true;
                localPage.setBackgroundColor(remotePage.getBackgroundColor());
            } else if (itemKey == PageItemKey.branchColorList) {
                written = true;
                localPage.setBranchColorList(remotePage.getBranchColorList());
            } else if (itemKey == PageItemKey.borderColorList) {
                written = true;
                localPage.setBorderColorList(remotePage.getBorderColorList());
            } else if (itemKey == PageItemKey.removed) {
                written = true;
                localPage.setRemoved(remotePage.isRemoved());
            }
        }
        return written;
    }
}
