/*
 * Loads a Page from a saved header JSON string and writes a Page back out. Loading goes through
 * FileMetaFactory for a FileMeta with its fallbacks applied, copies the basic fields, then applies
 * the named theme's colors and lets any color stored in the file override them field by field.
 * Writing uses Gson's streaming JsonWriter and stores each pen color list as a comma-separated
 * string, under the shared "penColorList" key and under a key for each pen.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.old.model.Page;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class PageJson implements IXxxJson {

    public static int fix(final Integer value) {
        if (value == null) {
            return 0;
        }
        return value;
    }

    public static Page loadFromJson(final String json) {
        final Page newPage = Page.getInstance();
        final FileMeta fileMeta = FileMetaFactory.createFileMeta(json);
        newPage.setUuid(fileMeta.getPageUuid());
        newPage.setContents(fileMeta.getContents());
        newPage.setUseLabelColor(fileMeta.isUseLabelColor());
        newPage.setLabelColor(fileMeta.getLabelColor());
        newPage.setCanvasScale(fileMeta.getCanvasScale());

        // Theme colors first; colors stored in the file override them below
        if (fileMeta.getThemeName() != null) {
            // getThemeName substitutes the default name for null, so this branch runs whenever
            // that default exists; branch and border color lists come only from the theme.
            final IRoThemeConfig themeConfig = XThemeConfigFactory
                    .createThemeConfig(fileMeta.getThemeName());
            newPage.setThemeName(fileMeta.getThemeName());
            newPage.setPen0Color(themeConfig.getPen0Color());
            newPage.setPen1Color(themeConfig.getPen1Color());
            newPage.setPen2Color(themeConfig.getPen2Color());
            newPage.setPen0ColorList(themeConfig.getPen0ColorList());
            newPage.setPen1ColorList(themeConfig.getPen1ColorList());
            newPage.setPen2ColorList(themeConfig.getPen2ColorList());
            newPage.setBranchColorList(themeConfig.getBranchColorList());
            newPage.setBorderColorList(themeConfig.getBorderColorList());
            newPage.setBackgroundColor(themeConfig.getBackgroundColor());
        }
        // A non-null file value means the file stored this color, so it replaces the theme's; null
        // keeps the theme's.
        if (fileMeta.getPen0Color() != null) {
            newPage.setPen0Color(fileMeta.getPen0Color());
        }
        if (fileMeta.getPen1Color() != null) {
            newPage.setPen1Color(fileMeta.getPen1Color());
        }
        if (fileMeta.getPen2Color() != null) {
            newPage.setPen2Color(fileMeta.getPen2Color());
        }
        // These lists already include copies of the shared list made by FileMetaFactory, so a file
        // with only penColorList "1,2" replaces all three theme pen lists with [1, 2].
        if (fileMeta.getPen0ColorList() != null) {
            newPage.setPen0ColorList(fileMeta.getPen0ColorList());
        }
        if (fileMeta.getPen1ColorList() != null) {
            newPage.setPen1ColorList(fileMeta.getPen1ColorList());
        }
        if (fileMeta.getPen2ColorList() != null) {
            newPage.setPen2ColorList(fileMeta.getPen2ColorList());
        }
        if (fileMeta.getBackgroundColor() != null) {
            newPage.setBackgroundColor(fileMeta.getBackgroundColor());
        }
        // Folder id is 0 when reading it from the header failed.
        newPage.setFolderId(fileMeta.getFolderId());
        return newPage;
    }

    public static String toJson(final Page page) throws IOException {
        final StringWriter sw = new StringWriter();
        final JsonWriter w = new JsonWriter(sw);
        w.beginObject();

        w.name("folderId").value(page.getFolderId());
        w.name("updateTime").value(page.getUpdateTime());
        w.name("uuid").value(page.getUuid());
        w.name("canvasScale").value(page.getCanvasScale());
        w.name("contents").value(page.getContents());
        w.name("useLabelColor").value(page.isUseLabelColor());
        w.name("labelColor").value(page.getLabelColor());
        w.name("themeName").value(page.getThemeName());
        w.name("penColor0").value(page.getPen0Color());
        w.name("penColor1").value(page.getPen1Color());
        w.name("penColor2").value(page.getPen2Color());
        // The shared key is written from pen 0's list.
        w.name("penColorList").value(toString(page.getPen0ColorList()));
        w.name("pen0ColorList").value(toString(page.getPen0ColorList()));
        w.name("pen1ColorList").value(toString(page.getPen1ColorList()));
        w.name("pen2ColorList").value(toString(page.getPen2ColorList()));

        w.name("backgroundColor").value(page.getBackgroundColor());
        w.endObject();
        // close comes after endObject; JsonWriter throws on close if the object is still open.
        w.close();
        return sw.toString();
    }

    // Joins the colors as CSV
    private static String toString(final List<Integer> list) {
        // Example: [1, 2, 3] builds "1,2,3," and the regex strips the trailing comma to give
        // "1,2,3"; an empty list gives "", and a null list throws in the for-each.
        final StringBuffer sb = new StringBuffer();
        for (Integer it : list) {
            sb.append(it);
            sb.append(",");
        }
        return sb.toString().replaceAll(",$", "");
    }
}
