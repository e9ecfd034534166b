/*
 * Holds one page's canvas offset and zoom, folder, label color, timestamps, trash and pin flags,
 * plus the theme values it was drawn with, and stores them as one row of the SQLite "pages" table.
 * Theme values are kept as flat fields. getThemeConfig builds a cached ThemeConfig from them, and
 * every theme setter clears that cache so the next call rebuilds it. Reads select the shared
 * column list sqlCmdParts and build pages through LoadPageClosure.createPage. save checks whether
 * the uuid already exists, then updates or inserts the row that createContentValues builds, with
 * color lists written as JSON text.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.utils.ColorJsonUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class Page extends Data {
    /**
     * Folder id given to every page made by getInstance; createCopy does not copy folderId, so
     * copies also land here.
     */
    public static int FOLDER_ID_PRIMARY = 0;
    public static int FOLDER_ID_ARCHIVE = 99;

    /**
     * Canvas pan offset and zoom factor; getInstance starts them at 0, 0 and 1.
     */
    private float canvasDx, canvasDy, canvasScale;
    private int folderId;
    private String contents;
    private boolean useLabelColor;
    private int labelColor;
    private long createTime, updateTime;

    /**
     * Only has an effect while isRemoved() is true, where it turns the stored "removed" value from
     * 1 into 9.
     */
    private boolean removedForever;

    // pin
    private boolean pin;

    private String themeName;
    private int pen0Color, pen1Color, pen2Color;

    /**
     * Allowed colors per pen. Setting a list through its setter also moves the matching pen color
     * into that list.
     */
    private List<Integer> _pen0ColorList, _pen1ColorList, _pen2ColorList;

    private float _pen0StrokeWidth, _pen1StrokeWidth, _pen2StrokeWidth;

    private int _backgroundColor;
    private List<Integer> _branchColorList, _borderColorList;

    /**
     * Lazily built theme; null means it must be rebuilt from the flat fields on the next
     * getThemeConfig call.
     */
    private ThemeConfig _themeConfig;

    /**
     * Column list built once at class load and shared by load and loadForDataCopy, so both queries
     * return the same columns with uuid last.
     */
    private static String sqlCmdParts = createSqlCmdParts();


    @Override
    public int getDataType() {
        return DATA_TYPE_PAGE;
    }

    public boolean isRemovedForever() {
        return this.removedForever;
    }

    public void setRemovedForever(boolean removedForever) {
        this.removedForever = removedForever;
    }

    // pin
    public boolean isPin() {
        return this.pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }


    public final String getContents() {
        // Replaces a null value with "" and keeps it. createContentValues reads the field
        // directly, not through this getter, so it does not get this replacement.
        if (this.contents == null) this.contents = "";
        return this.contents;
    }

    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    public void setUseLabelColor(boolean useLabelColor) {
        this.useLabelColor = useLabelColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public float getCanvasDx() {
        return canvasDx;
    }

    public void setCanvasDx(float canvasDx) {
        this.canvasDx = canvasDx;
    }

    public float getCanvasDy() {
        return canvasDy;
    }

    public void setCanvasDy(float canvasDy) {
        this.canvasDy = canvasDy;
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
        // Clearing the cache makes the next getThemeConfig ask the factory for a config under the
        // new name.
        this._themeConfig = null;
    }

    public int getPen0Color() {
        return pen0Color;
    }

    public final void setPen0Color(int c) {
        this.pen0Color = c;
        this._themeConfig = null;
    }

    public int getPen1Color() {
        return pen1Color;
    }

    public final void setPen1Color(int c) {
        this.pen1Color = c;
        this._themeConfig = null;
    }

    public int getPen2Color() {
        return pen2Color;
    }

    public final void setPen2Color(int c) {
        this.pen2Color = c;
        this._themeConfig = null;
    }


    // Falls back to the first color of the list when the current pen color is not in it.
    private static void initPenColor(Page page,
                                     List<Integer> penColorList,
                                     int penIndex) {
        // Stays null when penIndex is not 0, 1 or 2. In that case no setter below matches and the
        // page is left unchanged. Callers must pass a non-null list, or size() throws.
        Integer currentPenColor = null;

        if (penIndex == 0) currentPenColor = page.getPen0Color();
        if (penIndex == 1) currentPenColor = page.getPen1Color();
        if (penIndex == 2) currentPenColor = page.getPen2Color();


        if (penColorList.size() > 0) {
            boolean found = false;
            for (Integer c : penColorList) {
                // The loop keeps scanning after a match because only membership matters. For
                // example, with list [red, blue] and pen color green, nothing matches and the pen
                // becomes red.
                if (currentPenColor != null && currentPenColor.equals(c)) {
                    found = true;
                }
            }
            if (!found) {
                if (penIndex == 0)
                    page.setPen0Color(penColorList.get(0));
                if (penIndex == 1)
                    page.setPen1Color(penColorList.get(0));
                if (penIndex == 2)
                    page.setPen2Color(penColorList.get(0));

            }
        } else {
            // If the list is empty, the pen is reset to black whatever color it had.
            if (penIndex == 0)
                page.setPen0Color(Color.BLACK);
            if (penIndex == 1)
                page.setPen1Color(Color.BLACK);
            if (penIndex == 2)
                page.setPen2Color(Color.BLACK);
        }
    }

    public final List<Integer> getPen0ColorList() {
        return _pen0ColorList;
    }

    public final void setPen0ColorList(List<Integer> l) {
        _pen0ColorList = l;
        // Runs after the list is stored, so the pen color is checked against the new list.
        // applyThemeConfig sets pen colors before lists, which means a theme pen color outside its
        // own list ends up as the list's first entry.
        initPenColor(this, _pen0ColorList, 0);
        this._themeConfig = null;
    }

    public final List<Integer> getPen1ColorList() {
        return _pen1ColorList;
    }

    public final void setPen1ColorList(List<Integer> l) {
        _pen1ColorList = l;
        initPenColor(this, _pen1ColorList, 1);
        this._themeConfig = null;
    }

    public final List<Integer> getPen2ColorList() {
        return _pen2ColorList;
    }

    public final void setPen2ColorList(List<Integer> l) {
        _pen2ColorList = l;
        initPenColor(this, _pen2ColorList, 2);
        this._themeConfig = null;
    }

    public final float getPen0StrokeWidth() {
        return _pen0StrokeWidth;
    }

    public final void setPen0StrokeWidth(float w) {
        _pen0StrokeWidth = w;
        this._themeConfig = null;
    }

    public final float getPen1StrokeWidth() {
        return _pen1StrokeWidth;
    }

    public final void setPen1StrokeWidth(float w) {
        _pen1StrokeWidth = w;
        this._themeConfig = null;
    }

    public final float getPen2StrokeWidth() {
        return _pen2StrokeWidth;
    }

    public final void setPen2StrokeWidth(float w) {
        _pen2StrokeWidth = w;
        this._themeConfig = null;
    }

    public final List<Integer> getBranchColorList() {
        return _branchColorList;
    }

    public final void setBranchColorList(List<Integer> l) {
        _branchColorList = l;
        this._themeConfig = null;
    }

    public final List<Integer> getBorderColorList() {
        return _borderColorList;
    }

    public final void setBorderColorList(List<Integer> l) {
        _borderColorList = l;
        this._themeConfig = null;
    }


    public final int getBackgroundColor() {
        return _backgroundColor;
    }

    public final void setBackgroundColor(int c) {
        _backgroundColor = c;
        this._themeConfig = null;
    }


    private void setThemeConfig(ThemeConfig themeConfig) {
        this._themeConfig = themeConfig;
    }

    public final IRoThemeConfig getThemeConfig() {
        if (this._themeConfig == null) {
            // Starts from the factory's config for themeName. It then overwrites every theme field
            // with this page's stored values, so the page's own colors and widths win over the
            // named theme's defaults. The same cached instance is returned until a theme setter
            // clears it.
            this._themeConfig = ThemeConfig.getInstance(
                    XThemeConfigFactory.createThemeConfig(themeName));
            this._themeConfig.setPen0Color(this.pen0Color);
            this._themeConfig.setPen1Color(this.pen1Color);
            this._themeConfig.setPen2Color(this.pen2Color);

            this._themeConfig.setPen0ColorList(this.getPen0ColorList());
            this._themeConfig.setPen1ColorList(this.getPen1ColorList());
            this._themeConfig.setPen2ColorList(this.getPen2ColorList());

            this._themeConfig.setPen0StrokeWidth(this.getPen0StrokeWidth());
            this._themeConfig.setPen1StrokeWidth(this.getPen1StrokeWidth());
            this._themeConfig.setPen2StrokeWidth(this.getPen2StrokeWidth());

            this._themeConfig.setBranchColorList(this.getBranchColorList());
            this._themeConfig.setBorderColorList(this.getBorderColorList());

            this._themeConfig.setBackgroundColor(this.getBackgroundColor());
        }
        return this._themeConfig;
    }

    /**
     * Package-private, so callers outside this package build pages through getInstance, which
     * fills in uuid, times and theme.
     */
    Page() {
        super();
    }


    public static Page getInstance() {
        return getInstance(new XDefaultThemeConfig());
    }

    /**
     * Builds a new page with a fresh uuid and default content, label, folder and canvas values. It
     * then copies every theme value from themeConfig.
     */
    public static Page getInstance(IRoThemeConfig themeConfig) {
        Page page = new Page();
        page.setUuid(createUuid());
        page.setContents("");
        page.setUseLabelColor(false);
        page.setLabelColor(Color.BLACK);
        page.setFolderId(FOLDER_ID_PRIMARY);
        page.setCanvasDx(0f);
        page.setCanvasDy(0f);
        page.setCanvasScale(1f);
        // One timestamp is used for both fields, so a new page has equal create and update times.
        long now = getNow();
        page.setCreateTime(now);
        page.setUpdateTime(now);

        // Each setter that applyThemeConfig calls next clears _themeConfig again. The config
        // stored here is therefore replaced by a rebuilt one on the first getThemeConfig call.
        page.setThemeConfig(ThemeConfig.getInstance(themeConfig));
        applyThemeConfig(themeConfig, page);

        return page;
    }


    public static void applyThemeConfig(IRoThemeConfig themeConfig,
                                        Page page) {
        // Pen colors must be set before their lists, because each list setter checks the pen color
        // already on the page and may replace it.
        page.setThemeName(themeConfig.getName());

        page.setPen0Color(themeConfig.getPen0Color());
        page.setPen1Color(themeConfig.getPen1Color());
        page.setPen2Color(themeConfig.getPen2Color());

        page.setPen0ColorList(themeConfig.getPen0ColorList());
        page.setPen1ColorList(themeConfig.getPen1ColorList());
        page.setPen2ColorList(themeConfig.getPen2ColorList());
        // Only a ThemeConfig carries stroke widths. Any other IRoThemeConfig gets the fixed
        // defaults below.
        if (themeConfig instanceof ThemeConfig) {
            ThemeConfig tc = (ThemeConfig) themeConfig;
            page.setPen0StrokeWidth(tc.getPen0StrokeWidth());
            page.setPen1StrokeWidth(tc.getPen1StrokeWidth());
            page.setPen2StrokeWidth(tc.getPen2StrokeWidth());
        } else {
            // With the default s = 6, pens 0 and 1 get width 6 and pen 2 gets 5 × 6 = 30.
            float s = createDefaultPenStrokeWidth();
            page.setPen0StrokeWidth(s);
            page.setPen1StrokeWidth(s);
            page.setPen2StrokeWidth(5f * s);
        }

        page.setBranchColorList(themeConfig.getBranchColorList());
        page.setBorderColorList(themeConfig.getBorderColorList());
        page.setBackgroundColor(themeConfig.getBackgroundColor());
    }

    private static float createDefaultPenStrokeWidth() {
        return 6f;
    }

    /**
     * The copy gets a new uuid and a createTime of now from getInstance, but keeps src's
     * updateTime. Folder, pin and removal state are not copied, so the copy sits unpinned in the
     * primary folder. src.getThemeConfig returns a ThemeConfig, so applyThemeConfig takes the
     * branch that carries stroke widths over.
     */
    public static Page createCopy(final Page src) {
        Page dst = Page.getInstance();
        IRoThemeConfig themeConfig = src.getThemeConfig();
        applyThemeConfig(themeConfig, dst);

        dst.setContents(src.getContents());
        dst.setUseLabelColor(src.isUseLabelColor());
        dst.setLabelColor(src.getLabelColor());
        dst.setCanvasDx(src.getCanvasDx());
        dst.setCanvasDy(src.getCanvasDy());
        dst.setCanvasScale(src.getCanvasScale());
        dst.setUpdateTime(src.getUpdateTime());
        return dst;
    }

    public final Page createCopy() {
        return createCopy(this);
    }


    public static long getRowCount(final MainData pagesData) {
        return DataHelper.getPagesRowCount(pagesData);
    }

    public static boolean exists(final MainData pagesData, final Page page) {
        return DataHelper.pagesExists(pagesData, page);
    }

    public static boolean exists(final MainData pagesData, final String pageUuid) {
        return DataHelper.pagesExists(pagesData, pageUuid);
    }


    public static List<String> getUuidList(MainData pagesData) {
        return DataHelper.getPagesUuidList(pagesData);
    }


    public static Page getFirstPage(final MainData pagesData) {
        Page page = null;
        String uuid = null;
        // Picks the most recently updated page that is not removed. Returns null when none exists.
        // The full row is then read by a second query through load.
        Cursor cur = pagesData.getReadableDatabase().rawQuery("select uuid from pages where removed=0 order by updateTime desc", null);
        boolean hasNext = cur.moveToFirst();
        if (hasNext) {
            uuid = cur.getString(0);
        }
        cur.close();
        if (uuid != null) {
            page = Page.load(pagesData, uuid);
        }
        return page;
    }


    public static void loadForDataCopy(final MainData mainData,
                                       final CancelChecker cc,
                                       final PageLoadObserver ob) {
        // Selects trashed rows (removed=1) as well as live ones, but never rows marked 9, which
        // are removed forever.
        StringBuffer sb = new StringBuffer();
        sb.append("select " + sqlCmdParts + " from pages ");
        sb.append("where removed=0 or removed=1");

        String sql = sb.toString();
        Cursor cur = mainData.getReadableDatabase().rawQuery(sql, null);
        // The cursor stays open while LoadPageClosure walks it. It is closed only when the
        // observer is told finished=true. With no rows, the cursor is closed here and ob is never
        // called.
        if (cur.getCount() > 0) {
            new LoadPageClosure().call(cur, cc,
                    new PageLoadObserver() {
                        @Override
                        public void loaded(Page page, boolean finished) {
                            ob.loaded(page, finished);
                            if (finished) {
                                cur.close();
                            }
                        }
                    });
        } else {
            cur.close();
        }
    }

    /**
     * Runs one query per uuid and marks only the last call finished. An empty uuid list means ob
     * is never called at all.
     */
    public static void load(final MainData pagesData, final PageLoadObserver ob) {
        List<String> list = getUuidList(pagesData);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            String uuid = list.get(i);
            boolean finished = (i == len - 1);
            ob.loaded(load(pagesData, uuid), finished);
        }
    }

    /**
     * Order follows getUuidList. A uuid whose row is gone by the time load runs adds a null entry.
     */
    public static List<Page> loadPageList(final MainData pagesData) {
        List<Page> pageList = new ArrayList<Page>();
        List<String> list = getUuidList(pagesData);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            String uuid = list.get(i);
            pageList.add(load(pagesData, uuid));
        }
        return pageList;
    }


    /**
     * Column names differ from field names (penColor0 for pen0Color). penColorList holds all three
     * pen lists as one JSON object, while the stroke widths get separate columns.
     */
    private static String createSqlCmdParts() {
        StringBuffer sb = new StringBuffer();

        sb.append("contents,");
        sb.append("useLabelColor,");
        sb.append("labelColor,");
        sb.append("canvasDx,");
        sb.append("canvasDy,");
        sb.append("canvasScale,");
        sb.append("folderId,");
        sb.append("createTime,");
        sb.append("updateTime,");
        sb.append("themeName,");
        sb.append("penColor0,penColor1,penColor2,");
        sb.append("penColorList,");
        sb.append("penStrokeWidth0,penStrokeWidth1,penStrokeWidth2,");
        sb.append("branchColorList,");
        sb.append("borderColorList,");
        sb.append("backgroundColor,");
        sb.append("removed,");
        // pin
        sb.append("pin,");
        sb.append("uuid");

        return sb.toString();
    }


    /**
     * Returns null when no row has this uuid. String.valueOf turns a null uuid into the text
     * "null", so the query then matches nothing.
     */
    public static Page load(final MainData pagesData, final String uuid) {
        Page page = null;
        String sql = "select " + sqlCmdParts + " from pages where uuid=?";
        Cursor cur = pagesData.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(uuid)});
        if (cur.moveToFirst()) {
            page = LoadPageClosure.createPage(cur);
        }
        cur.close();
        return page;
    }


    public static List<String> getRemovedPageUuidList(final MainData mainData) {
        List<String> pageUuidList = new ArrayList<String>();
        // Lists only trashed pages (removed=1), not those marked 9.
        Cursor cur = mainData.getReadableDatabase().rawQuery("select uuid from pages where removed=1 ", null);
        boolean hasNext = cur.moveToFirst();
        while (hasNext) {
            pageUuidList.add(cur.getString(0));
            hasNext = cur.moveToNext();
        }
        cur.close();
        return pageUuidList;
    }


    /**
     * Chooses update or insert by whether a row with this page's uuid exists, so calling save
     * twice updates the same row.
     */
    public final void save(final Context ctx, final MainData pagesData ) {
        boolean exists = DataHelper.pagesExists(pagesData, this, true);
        if (exists) {
            update(ctx, pagesData);
        } else {
            insert(ctx, pagesData);
        }
    }

    private void update(final Context ctx,
                        final MainData pagesData) {
        update(ctx, pagesData, this);
    }

    private static void update(final Context ctx,
                               final MainData pagesData,
                               final Page page) {
        ContentValues values = createContentValues(page);
        String whereClause = "uuid=?";
        // Rewrites every column from createContentValues for the row matching the uuid. uuid and
        // dataType are not in those values, so they never change after insert.
        pagesData.getWritableDatabase().update("pages", values, whereClause, new String[]{String.valueOf(page.getUuid())});
    }


    private void insert(final Context ctx,
                        final MainData pagesData) {
        insert(ctx, pagesData, this);
    }

    private static void insert(final Context ctx,
                               final MainData pagesData,
                               final Page page) {
        ContentValues values = createContentValues(page);
        // Only inserts write the key and the data type. insertOrThrow throws SQLException if the
        // row cannot be added, for example on a duplicate uuid.
        values.put("uuid", page.getUuid());
        values.put("dataType", Integer.valueOf(page.getDataType()));
        pagesData.getWritableDatabase().insertOrThrow("pages", null, values);
    }


    /**
     * Booleans are stored as 0 or 1 and floats as their boxed values. Column names match the list
     * in createSqlCmdParts.
     */
    private static ContentValues createContentValues(final Page page) {
        ContentValues values = new ContentValues();
        values.put("contents", page.contents);
        if (!page.useLabelColor)
            values.put("useLabelColor", Integer.valueOf(0));
        else
            values.put("useLabelColor", Integer.valueOf(1));


        values.put("labelColor", Integer.valueOf(page.labelColor));

        values.put("canvasDx", Float.valueOf(page.canvasDx));
        values.put("canvasDy", Float.valueOf(page.canvasDy));

        values.put("canvasScale", Float.valueOf(page.canvasScale));
        values.put("folderId", Integer.valueOf(page.folderId));
        values.put("createTime", page.createTime);
        values.put("updateTime", page.updateTime);

        // themeName
        values.put("themeName", page.themeName);

        // pen0Color
        values.put("penColor0", page.pen0Color);
        // pen1Color
        values.put("penColor1", page.pen1Color);
        // pen2Color
        values.put("penColor2", page.pen2Color);

        // pen0ColorList, pen1ColorList, pen2ColorList
        try {
            // If writing fails, the key is left out. An update then keeps the column's previous
            // value. Null lists are not caught here, because iterating a null list throws
            // NullPointerException, not IOException.
            values.put("penColorList",
                    toJsonString(page.getPen0ColorList(),
                            page.getPen1ColorList(),
                            page.getPen2ColorList())
            );
        } catch (IOException e) {
            // do nothing
        }


        // pen0StrokeWidth
        values.put("penStrokeWidth0", page.getPen0StrokeWidth());
        // pen1StrokeWidth
        values.put("penStrokeWidth1", page.getPen1StrokeWidth());
        // pen2StrokeWidth
        values.put("penStrokeWidth2", page.getPen2StrokeWidth());

        // branchColorList
        try {
            // Same rule as above: a failed conversion omits the key instead of writing an empty
            // value.
            values.put("branchColorList", toJsonString(page.getBranchColorList()));
        } catch (IOException e) {
        }
        // borderColorList
        try {
            values.put("borderColorList", toJsonString(page.getBorderColorList()));
        } catch (IOException e) {
        }
        // backgroundColor
        values.put("backgroundColor", page.getBackgroundColor());


        // 0: not removed, 1: in trash, 9: removed forever
        if (!page.isRemoved()) {
            values.put("removed", Integer.valueOf(0));
        } else {
            if (page.isRemovedForever()) {
                values.put("removed", Integer.valueOf(9));
            } else {
                values.put("removed", Integer.valueOf(1));
            }
        }
        // pin
        if (!page.pin) {
            values.put("pin", Integer.valueOf(0));
        } else {
            values.put("pin", Integer.valueOf(1));
        }

        return values;
    }


    /**
     * Writes each color as a signed int. For example, lists [1, 2], [3] and [] give
     * {"pen0ColorList":[1,2],"pen1ColorList":[3],"pen2ColorList":[]}. Color.BLACK appears as
     * -16777216.
     */
    private static String toJsonString(List<Integer> pen0ColorList,
                                       List<Integer> pen1ColorList,
                                       List<Integer> pen2ColorList) throws IOException {
        StringWriter sw = new StringWriter();
        JsonWriter jw = new JsonWriter(sw);
        jw.beginObject();
        {
            jw.name("pen0ColorList");
            jw.beginArray();
            for (Integer color : pen0ColorList) {
                jw.value(color);
            }
            jw.endArray();

            jw.name("pen1ColorList");
            jw.beginArray();
            for (Integer color : pen1ColorList) {
                jw.value(color);
            }
            jw.endArray();

            jw.name("pen2ColorList");
            jw.beginArray();
            for (Integer color : pen2ColorList) {
                jw.value(color);
            }
            jw.endArray();
        }
        jw.endObject();
        // Closing finishes the writer and checks that the JSON document is complete before the
        // buffer is read.
        jw.close();
        return sw.toString();
    }

    /**
     * Branch and border lists use the shared helper, unlike the pen lists, which are written as
     * one named object above.
     */
    private static String toJsonString(List<Integer> list) throws IOException {
        return ColorJsonUtils.toJsonString(list);
    }

}
