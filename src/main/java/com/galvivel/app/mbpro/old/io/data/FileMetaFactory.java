/*
 * Builds a FileMeta from a page header JSON string. Each key is read in its own try block, so a
 * missing or malformed entry only leaves that one field at its fallback instead of failing the
 * whole parse. When reading throws, updateTime, pageUuid, themeName, the pen colors,
 * backgroundColor, branchColor and borderColor stay null, folderId becomes 0, canvasScale 1.0,
 * contents "", useLabelColor false and labelColor black. After the per-pen lists are read, the
 * shared penColorList fills in any pen that has no list of its own, and PageJson.loadFromJson
 * turns the result into a Page.
 */
package com.galvivel.app.mbpro.old.io.data;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

class FileMetaFactory {

    /**
     * Reads a JSON array of ints under key; any failure, such as a missing key or an element like
     * "x" whose getAsInt throws, yields null rather than a partial list, so the caller treats that
     * pen as having no list.
     */
    private static List<Integer> getPenColorList(
            final JsonObject headerJsonObj,
            final String key) {
        try {
            final JsonArray array = JsonReadUtils.getJsonArray(headerJsonObj, key);
            final List<Integer> l = new ArrayList<Integer>();
            for (JsonElement it : array) {
                l.add(it.getAsInt());
            }
            return l;
        } catch (final Exception e) {
            return null;
        }
    }

    static FileMeta createFileMeta(final String json) {
        final JsonObject headerJsonObj = JsonReadUtils.toJsonObject(json);
        final String version = JsonReadUtils.getString(headerJsonObj, "version");
        Long updateTime = null;
        try {
            updateTime = JsonReadUtils.getLong(headerJsonObj, "updateTime");
        } catch (final Exception e) {

        }
        Integer folderId = null;
        try {
            folderId = JsonReadUtils.getInt(headerJsonObj, "folderId");
        } catch (final Exception e) {
            // Unlike the other fields, a failed folder read falls back to folder 0 instead of
            // staying null.
            folderId = 0;
        }
        String deviceUuid = null;
        try {
            deviceUuid = JsonReadUtils.getString(headerJsonObj, "deviceUuid");
        } catch (final Exception e) {

        }
        String pageUuid = null;
        try {
            pageUuid = JsonReadUtils.getString(headerJsonObj, "pageUuid");
        } catch (final Exception e) {

        }
        String themeName = null;
        try {
            themeName = JsonReadUtils.getString(headerJsonObj, "themeName");
        } catch (final Exception e) {

        }
        Float canvasScale = null;
        try {
            canvasScale = JsonReadUtils.getFloat(headerJsonObj, "canvasScale");
        } catch (final Exception e) {

        }
        // Covers both a read that threw and one that returned null, since the FileMeta field is a
        // primitive float.
        if (canvasScale == null) {
            canvasScale = 1.0f;
        }
        String contents = "";
        try {
            contents = JsonReadUtils.getString(headerJsonObj, "contents");
        } catch (final Exception e) {
        }
        boolean useLabelColor = false;
        try {
            useLabelColor = JsonReadUtils.getBoolean(headerJsonObj, "useLabelColor");
        } catch (final Exception e) {
        }
        int labelColor = Color.BLACK;
        try {
            labelColor = JsonReadUtils.getInt(headerJsonObj, "labelColor");
        } catch (final Exception e) {

        }
        Integer penColor0 = null;
        try {
            penColor0 = JsonReadUtils.getInt(headerJsonObj, "penColor0");
        } catch (final Exception e) {

        }
        Integer penColor1 = null;
        try {
            penColor1 = JsonReadUtils.getInt(headerJsonObj, "penColor1");
        } catch (final Exception e) {

        }
        Integer penColor2 = null;
        try {
            penColor2 = JsonReadUtils.getInt(headerJsonObj, "penColor2");
        } catch (final Exception e) {

        }
        List<Integer> penColorList = null;
        try {
            // This entry is a comma-separated string handled by ColorCsvUtils, unlike the per-pen
            // entries below, which are read as JSON arrays.
            final String list = JsonReadUtils.getString(headerJsonObj, "penColorList");
            penColorList = ColorCsvUtils.toList(list);
        } catch (final Exception e) {
        }
        Integer backgroundColor = null;
        try {
            backgroundColor = JsonReadUtils.getInt(headerJsonObj, "backgroundColor");
        } catch (final Exception e) {
        }
        // Example: with penColorList "10,20" and pen1ColorList [5], pen 1 keeps [5] and pens 0 and
        // 2 each get a copy of [10, 20].
        List<Integer> pen0ColorList = getPenColorList(headerJsonObj, "pen0ColorList");
        List<Integer> pen1ColorList = getPenColorList(headerJsonObj, "pen1ColorList");
        List<Integer> pen2ColorList = getPenColorList(headerJsonObj, "pen2ColorList");
        // A shared penColorList fills in for pens that have no list of their own
        if (penColorList != null) {
            if (pen0ColorList == null) {
                // Each pen gets its own copy, so changing one pen's list leaves the others and
                // penColorList untouched.
                pen0ColorList = new ArrayList<Integer>(penColorList);
            }
            if (pen1ColorList == null) {
                pen1ColorList = new ArrayList<Integer>(penColorList);
            }
            if (pen2ColorList == null) {
                pen2ColorList = new ArrayList<Integer>(penColorList);
            }
        }
        Integer branchColor = null;
        try {
            branchColor = JsonReadUtils.getInt(headerJsonObj, "branchColor");
        } catch (final Exception e) {
        }
        Integer borderColor = null;
        try {
            borderColor = JsonReadUtils.getInt(headerJsonObj, "borderColor");
        } catch (final Exception e) {
        }

        // branchColor and borderColor are stored, but nothing here fills the branch and border
        // color lists.
        final FileMeta fileMeta = new FileMeta();
        fileMeta.setUpdateTime(updateTime);
        fileMeta.setFolderId(folderId);
        fileMeta.setPageUuid(pageUuid);
        fileMeta.setThemeName(themeName);
        fileMeta.setCanvasScale(canvasScale);
        fileMeta.setContents(contents);
        fileMeta.setUseLabelColor(useLabelColor);
        fileMeta.setLabelColor(labelColor);
        fileMeta.setPen0Color(penColor0);
        fileMeta.setPen1Color(penColor1);
        fileMeta.setPen2Color(penColor2);
        fileMeta.setPenColorList(penColorList);
        fileMeta.setBackgroundColor(backgroundColor);
        fileMeta.setPen0ColorList(pen0ColorList);
        fileMeta.setPen1ColorList(pen1ColorList);
        fileMeta.setPen2ColorList(pen2ColorList);
        fileMeta.setBranchColor(branchColor);
        fileMeta.setBorderColor(borderColor);
        return fileMeta;
    }
}
