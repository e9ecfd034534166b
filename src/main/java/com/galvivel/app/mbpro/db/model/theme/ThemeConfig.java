/*
 * Mutable theme record holding the name, pen, branch, border and background colours, five colour
 * lists, three nullable pen stroke widths and nine control colours, all reached through plain
 * getters and setters. getInstance builds one by copying every colour, list and the name from a
 * read-only config, with fixed stroke widths. getJson writes the whole record under a top-level
 * "themeConfig" object and puts defaults in place of a null name, null lists and null widths.
 * setJson reads that same shape back and keeps current values for some fields the JSON does not
 * supply.
 */
package com.galvivel.app.mbpro.db.model.theme;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeConfig
        implements IRoThemeConfig, IRwControlColorThemeConfig, IRwThemeConfig {

    private String name;

    // pen
    private int pen0Color;
    private int pen1Color;
    private int pen2Color;
    /**
     * Boxed so they can be null, meaning unset; getJson then writes 6, 6 and 30 for pens 0, 1 and
     * 2, the same widths getInstance assigns.
     */
    private Float pen0StrokeWidth;
    private Float pen1StrokeWidth;
    private Float pen2StrokeWidth;
    /**
     * Plain int colours start at 0 until a setter, getInstance or setJson assigns them, and
     * getJson writes them as they stand.
     */
    private int branchColor;
    private int borderColor;
    private int backgroundColor;

    // control color
    private int nodeBorderColor;
    private int nodeBorderSelectedColor;
    private int nodeBorderColorAsWeak;
    private int groupBorderColor;
    private int groupBorderSelectedColor;
    private int handleColor;
    private int selectionStrokeColor;
    private int iconForegroundColor;
    private int iconForegroundDisabledColor;

    // list
    private List<Integer> pen0ColorList;
    private List<Integer> pen1ColorList;
    private List<Integer> pen2ColorList;
    private List<Integer> branchColorList;
    private List<Integer> borderColorList;

    /**
     * Copies every colour, colour list and the name from tc into a new instance; the three stroke
     * widths are not read from tc but fixed at 6, 6 and 30.
     */
    public static ThemeConfig getInstance(final IRoThemeConfig tc) {
        final ThemeConfig ret = new ThemeConfig();
        ret.setName(tc.getName());
        ret.setPen0StrokeWidth(6f);
        ret.setPen1StrokeWidth(6f);
        ret.setPen2StrokeWidth(30f);
        ret.setBackgroundColor(tc.getBackgroundColor());
        ret.setPen0Color(tc.getPen0Color());
        ret.setPen1Color(tc.getPen1Color());
        ret.setPen2Color(tc.getPen2Color());

        // This method makes no copies: the new config holds whatever list objects tc returns.
        ret.setPen0ColorList(tc.getPen0ColorList());
        ret.setPen1ColorList(tc.getPen1ColorList());
        ret.setPen2ColorList(tc.getPen2ColorList());

        ret.setBranchColor(tc.getBranchColor());
        ret.setBorderColor(tc.getBorderColor());
        ret.setBranchColorList(tc.getBranchColorList());
        ret.setBorderColorList(tc.getBorderColorList());

        ret.setNodeBorderColor(tc.getNodeBorderColor());
        ret.setNodeBorderSelectedColor(tc.getNodeBorderSelectedColor());
        ret.setNodeBorderColorAsWeak(tc.getNodeBorderColorAsWeak());
        ret.setGroupBorderColor(tc.getGroupBorderColor());
        ret.setGroupBorderSelectedColor(tc.getGroupBorderSelectedColor());
        ret.setHandleColor(tc.getHandleColor());
        ret.setSelectionStrokeColor(tc.getSelectionStrokeColor());
        ret.setIconForegroundColor(tc.getIconForegroundColor());
        ret.setIconForegroundDisabledColor(tc.getIconForegroundDisabledColor());

        return ret;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public int getPen0Color() {
        return pen0Color;
    }

    @Override
    public void setPen0Color(final int pen0Color) {
        this.pen0Color = pen0Color;
    }

    @Override
    public int getPen1Color() {
        return pen1Color;
    }

    @Override
    public void setPen1Color(final int pen1Color) {
        this.pen1Color = pen1Color;
    }

    @Override
    public int getPen2Color() {
        return pen2Color;
    }

    @Override
    public void setPen2Color(final int pen2Color) {
        this.pen2Color = pen2Color;
    }

    @Override
    public int getBranchColor() {
        return branchColor;
    }

    @Override
    public void setBranchColor(final int branchColor) {
        this.branchColor = branchColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public void setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public List<Integer> getPen0ColorList() {
        return pen0ColorList;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list change what getJson
     * writes.
     */
    @Override
    public void setPen0ColorList(final List<Integer> pen0ColorList) {
        this.pen0ColorList = pen0ColorList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return pen1ColorList;
    }

    @Override
    public void setPen1ColorList(final List<Integer> pen1ColorList) {
        this.pen1ColorList = pen1ColorList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return pen2ColorList;
    }

    @Override
    public void setPen2ColorList(final List<Integer> pen2ColorList) {
        this.pen2ColorList = pen2ColorList;
    }

    @Override
    public List<Integer> getBranchColorList() {
        return branchColorList;
    }

    @Override
    public void setBranchColorList(final List<Integer> branchColorList) {
        this.branchColorList = branchColorList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return borderColorList;
    }

    @Override
    public void setBorderColorList(final List<Integer> borderColorList) {
        this.borderColorList = borderColorList;
    }

    /**
     * Returns null while no width has been set; getJson falls back to 6 in that case.
     */
    public Float getPen0StrokeWidth() {
        return pen0StrokeWidth;
    }

    public void setPen0StrokeWidth(final Float pen0StrokeWidth) {
        this.pen0StrokeWidth = pen0StrokeWidth;
    }

    public Float getPen1StrokeWidth() {
        return pen1StrokeWidth;
    }

    public void setPen1StrokeWidth(final Float pen1StrokeWidth) {
        this.pen1StrokeWidth = pen1StrokeWidth;
    }

    public Float getPen2StrokeWidth() {
        return pen2StrokeWidth;
    }

    public void setPen2StrokeWidth(final Float pen2StrokeWidth) {
        this.pen2StrokeWidth = pen2StrokeWidth;
    }

    @Override
    public int getNodeBorderColor() {
        return nodeBorderColor;
    }

    @Override
    public void setNodeBorderColor(final int nodeBorderColor) {
        this.nodeBorderColor = nodeBorderColor;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return nodeBorderSelectedColor;
    }

    @Override
    public void setNodeBorderSelectedColor(final int nodeBorderSelectedColor) {
        this.nodeBorderSelectedColor = nodeBorderSelectedColor;
    }

    @Override
    public int getNodeBorderColorAsWeak() {
        return nodeBorderColorAsWeak;
    }

    @Override
    public void setNodeBorderColorAsWeak(final int nodeBorderColorAsWeak) {
        this.nodeBorderColorAsWeak = nodeBorderColorAsWeak;
    }

    @Override
    public int getGroupBorderColor() {
        return groupBorderColor;
    }

    @Override
    public void setGroupBorderColor(final int groupBorderColor) {
        this.groupBorderColor = groupBorderColor;
    }

    @Override
    public int getGroupBorderSelectedColor() {
        return groupBorderSelectedColor;
    }

    @Override
    public void setGroupBorderSelectedColor(final int groupBorderSelectedColor) {
        this.groupBorderSelectedColor = groupBorderSelectedColor;
    }

    @Override
    public int getHandleColor() {
        return handleColor;
    }

    @Override
    public void setHandleColor(final int handleColor) {
        this.handleColor = handleColor;
    }

    @Override
    public int getSelectionStrokeColor() {
        return selectionStrokeColor;
    }

    @Override
    public void setSelectionStrokeColor(final int selectionStrokeColor) {
        this.selectionStrokeColor = selectionStrokeColor;
    }

    @Override
    public int getIconForegroundColor() {
        return this.iconForegroundColor;
    }

    @Override
    public void setIconForegroundColor(final int color) {
        this.iconForegroundColor = color;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return this.iconForegroundDisabledColor;
    }

    @Override
    public void setIconForegroundDisabledColor(final int color) {
        this.iconForegroundDisabledColor = color;
    }

    /**
     * Builds a new mutable list of six zeros on each call, so no caller shares another's fallback
     * list; getJson uses it for any null colour list.
     */
    private static List<Integer> getDefaultColorList() {
        final List<Integer> ret = new ArrayList<>();
        for (final Integer it : new Integer[]{
                0,
                0,
                0,
                0,
                0,
                0
        }) {
            ret.add(it);
        }
        return ret;
    }

    /**
     * Serialises to {"themeConfig":{name, nine control colours, three stroke widths,
     * backgroundColor, then pen0, pen1, pen2, branch and border objects each holding color and
     * colorList}}. A null name, null lists and null widths are replaced only in local variables,
     * so the fields stay null after the call.
     */
    public String getJson() throws IOException {
        String mName = this.name;
        if (mName == null) mName = "";

        List<Integer> mPen0ColorList = this.getPen0ColorList();
        if (mPen0ColorList == null) mPen0ColorList = getDefaultColorList();
        List<Integer> mPen1ColorList = this.getPen1ColorList();
        if (mPen1ColorList == null) mPen1ColorList = getDefaultColorList();
        List<Integer> mPen2ColorList = this.getPen2ColorList();
        if (mPen2ColorList == null) mPen2ColorList = getDefaultColorList();
        List<Integer> mBranchColorList = this.getBranchColorList();
        if (mBranchColorList == null) mBranchColorList = getDefaultColorList();
        List<Integer> mBorderColorList = this.getBorderColorList();
        if (mBorderColorList == null) mBorderColorList = getDefaultColorList();

        // Example: with pen2StrokeWidth never set, mPen2StrokeWidth becomes 30f and the output
        // holds "pen2StrokeWidth":30.0.
        Float mPen0StrokeWidth = this.getPen0StrokeWidth();
        if (mPen0StrokeWidth == null) mPen0StrokeWidth = 6f;
        Float mPen1StrokeWidth = this.getPen1StrokeWidth();
        if (mPen1StrokeWidth == null) mPen1StrokeWidth = 6f;
        Float mPen2StrokeWidth = this.getPen2StrokeWidth();
        if (mPen2StrokeWidth == null) mPen2StrokeWidth = 30f;

        final StringWriter sw = new StringWriter();
        // JsonWriter streams tokens into the StringWriter; each beginObject and beginArray below
        // must be matched by an end call before close.
        final JsonWriter jw = new JsonWriter(sw);

        jw.beginObject();
        jw.name("themeConfig");
        jw.beginObject();

        jw.name("name").value(mName);
        jw.name("nodeBorderColor").value(nodeBorderColor);
        jw.name("nodeBorderSelectedColor").value(nodeBorderSelectedColor);
        jw.name("nodeBorderColorAsWeak").value(nodeBorderColorAsWeak);
        jw.name("groupBorderColor").value(groupBorderColor);
        jw.name("groupBorderSelectedColor").value(groupBorderSelectedColor);
        jw.name("handleColor").value(handleColor);
        jw.name("selectionStrokeColor").value(selectionStrokeColor);
        jw.name("iconForegroundColor").value(iconForegroundColor);
        jw.name("iconForegroundDisabledColor").value(iconForegroundDisabledColor);
        jw.name("pen0StrokeWidth").value(mPen0StrokeWidth);
        jw.name("pen1StrokeWidth").value(mPen1StrokeWidth);
        jw.name("pen2StrokeWidth").value(mPen2StrokeWidth);

        jw.name("backgroundColor").value(backgroundColor);
        // Each map bundles one entry: "a" is the JSON key, "b" the main colour as a boxed Integer
        // and "c" the colour list, so one loop below can emit all five entries.
        final HashMap<String, Object> map0 = new HashMap<>();
        map0.put("a", "pen0");
        map0.put("b", pen0Color);
        map0.put("c", mPen0ColorList);
        final HashMap<String, Object> map1 = new HashMap<>();
        map1.put("a", "pen1");
        map1.put("b", pen1Color);
        map1.put("c", mPen1ColorList);
        final HashMap<String, Object> map2 = new HashMap<>();
        map2.put("a", "pen2");
        map2.put("b", pen2Color);
        map2.put("c", mPen2ColorList);
        final HashMap<String, Object> map3 = new HashMap<>();
        map3.put("a", "branch");
        map3.put("b", branchColor);
        map3.put("c", mBranchColorList);
        final HashMap<String, Object> map4 = new HashMap<>();
        map4.put("a", "border");
        map4.put("b", borderColor);
        map4.put("c", mBorderColorList);
        // List order fixes the output order: pen0, pen1, pen2, branch, border.
        final List<HashMap<String, Object>> mapList = new ArrayList<>();
        mapList.add(map0);
        mapList.add(map1);
        mapList.add(map2);
        mapList.add(map3);
        mapList.add(map4);

        // Example: pen0Color 5 with pen0ColorList [1, 2] produces
        // "pen0":{"color":5,"colorList":[1,2]}.
        for (final HashMap<String, Object> it : mapList) {
            jw.name((String)it.get("a"));
            jw.beginObject();
            // The value under "b" was autoboxed from an int field, so the cast and intValue never
            // meet null.
            jw.name("color").value(((Integer)it.get("b")).intValue());
            jw.name("colorList");
            jw.beginArray();
            // "c" only ever holds a List<Integer> put in above, so this cast succeeds.
            final List<Integer> mList = (List<Integer>)it.get("c");
            for (final Integer it2 : mList) {
                jw.value(it2);
            }
            jw.endArray();
            jw.endObject();
        }

        // Closes the inner themeConfig object; the next endObject closes the top-level one.
        jw.endObject();

        jw.endObject();

        // Gson's JsonWriter.close throws IOException on an incomplete document, so it must follow
        // both endObject calls; only then is the buffer read as the result.
        jw.close();
        return sw.toString();
    }

    /**
     * Reads the shape getJson writes by looking up the "themeConfig" object. Name, stroke widths
     * and background are assigned from whatever JsonReadUtils returns, while control colours and
     * the five colour entries change only when their values are present, so those keep their
     * current values when absent.
     */
    public void setJson(final String json) {
        final JsonObject tcJsonObj = JsonReadUtils.getJsonObject(
                JsonReadUtils.toJsonObject(json),
                "themeConfig");
        this.setName(JsonReadUtils.getString(tcJsonObj, "name"));
        // mV is reused for each control colour; a null result leaves that field untouched.
        Integer mV = JsonReadUtils.getInt(tcJsonObj, "nodeBorderColor");
        if (mV != null) this.setNodeBorderColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "nodeBorderSelectedColor");
        if (mV != null) this.setNodeBorderSelectedColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "nodeBorderColorAsWeak");
        if (mV != null) this.setNodeBorderColorAsWeak(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "groupBorderColor");
        if (mV != null) this.setGroupBorderColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "groupBorderSelectedColor");
        if (mV != null) this.setGroupBorderSelectedColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "handleColor");
        if (mV != null) this.setHandleColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "selectionStrokeColor");
        if (mV != null) this.setSelectionStrokeColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "iconForegroundColor");
        if (mV != null) this.setIconForegroundColor(mV);
        mV = JsonReadUtils.getInt(tcJsonObj, "iconForegroundDisabledColor");
        if (mV != null) this.setIconForegroundDisabledColor(mV);

        // Assigned without a null check; a null Float is kept as it is, and getJson then writes
        // the default width.
        this.setPen0StrokeWidth(JsonReadUtils.getFloat(tcJsonObj, "pen0StrokeWidth"));
        this.setPen1StrokeWidth(JsonReadUtils.getFloat(tcJsonObj, "pen1StrokeWidth"));
        this.setPen2StrokeWidth(JsonReadUtils.getFloat(tcJsonObj, "pen2StrokeWidth"));

        // Unlike the control colours, this Integer is unboxed straight into the int setter, so a
        // null from getInt throws NullPointerException; backgroundColor is effectively required.
        this.setBackgroundColor(JsonReadUtils.getInt(tcJsonObj, "backgroundColor"));

        // These keys match the entry names getJson writes; each nested object goes to setUp, which
        // decides whether to apply it.
        for (final String it : new String[]{ "pen0", "pen1", "pen2", "branch", "border" }) {
            final JsonObject xxxJsonObj = JsonReadUtils.getJsonObject(tcJsonObj, it);
            setUp(it, xxxJsonObj);
        }
    }

    /**
     * Applies one entry only when both its "color" int and its "colorList" array are present;
     * otherwise the matching colour and list keep their previous values.
     */
    private void setUp(final String key, final JsonObject xxxJsonObj) {
        final Integer color = JsonReadUtils.getInt(xxxJsonObj, "color");
        final JsonArray colorListJsonArray = JsonReadUtils.getJsonArray(xxxJsonObj, "colorList");
        if (color != null && colorListJsonArray != null) {
            // A fresh ArrayList is built on each call, so the stored list holds plain Integers and
            // does not share the Gson array.
            final List<Integer> colorList = new ArrayList<Integer>();
            final Iterator<JsonElement> it = colorListJsonArray.iterator();
            while (it.hasNext()) {
                // getAsInt throws if an element cannot be read as an int, which leaves setJson
                // partway through, with earlier fields already assigned.
                final Integer c = it.next().getAsInt();
                colorList.add(c);
            }
            this.setUp(key, color, colorList);
        }
    }

    /**
     * Routes a parsed entry to its fields by key, writing the fields directly instead of through
     * the setters; a key other than the five names changes nothing. Example: key "branch", color 7
     * and list [1, 2] set branchColor to 7 and branchColorList to that list.
     */
    private void setUp(final String key, final int color, final List<Integer> colorList) {
        if (key.equals("pen0")) {
            pen0Color = color;
            pen0ColorList = colorList;
        }
        if (key.equals("pen1")) {
            pen1Color = color;
            pen1ColorList = colorList;
        }
        if (key.equals("pen2")) {
            pen2Color = color;
            pen2ColorList = colorList;
        }
        if (key.equals("branch")) {
            branchColor = color;
            branchColorList = colorList;
        }
        if (key.equals("border")) {
            borderColor = color;
            borderColorList = colorList;
        }
    }
}
