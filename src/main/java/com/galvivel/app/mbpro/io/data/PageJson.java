/*
 * Converts a Page to and from JSON text and maintains the per-field update-time JSON that a Page
 * carries. loadFromJsonReader reads one object field by field into locals, then builds a Page
 * through createNewPage from the theme name and copies the values it read onto it. toJson writes
 * the same fields back, plus two keys the loader skips. createDefaultUpdateTimeJson stamps every
 * key in ITEM_LIST with one time, and createUpdateTimeJson later overwrites a single key with the
 * current time. Color lists travel as comma-separated strings, built by toString and parsed by
 * getColorList.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state: every member is static, so callers use it without creating an
 * instance.
 */
public class PageJson implements IXxxJson {

	/** Item keys written into the default update-time json. */
	private static PageItemKey[] ITEM_LIST = {
		PageItemKey.status,
		PageItemKey.folderId,
		PageItemKey.canvasScale,
		PageItemKey.canvasDx,
		PageItemKey.canvasDy,
		PageItemKey.contents,
		PageItemKey.useLabelColor,
		PageItemKey.labelColor,
		PageItemKey.pin,
		PageItemKey.themeName,
		PageItemKey.penColor0,
		PageItemKey.penColor1,
		PageItemKey.penColor2,
		PageItemKey.pen0StrokeWidth,
		PageItemKey.pen1StrokeWidth,
		PageItemKey.pen2StrokeWidth,
		PageItemKey.pen0ColorList,
		PageItemKey.pen1ColorList,
		PageItemKey.pen2ColorList,
		PageItemKey.backgroundColor,
		PageItemKey.branchColorList,
		PageItemKey.borderColorList,
		PageItemKey.removed
	};
	
    /**
     * Precondition: the reader sits just before an object's opening brace. The method consumes
     * that whole object through its closing brace, so it can be called once per element inside a
     * larger stream.
     */
    public static Page loadFromJsonReader(
            JsonReader reader) throws Exception {

        // Each local starts as null so that a key absent from the input can be told apart from a
        // present zero or false.
        String themeName = null;
        String uuid = null;
        String updateTimeJson = null;
        Integer status = null;
        Integer folderId = null;
        Float canvasScale = null;
        Float canvasDx = null;
        Float canvasDy = null;
        String contents = null;
        Boolean useLabelColor = null;
        Integer labelColor = null;
        Boolean pin = null;
        Integer penColor0 = null;
        Integer penColor1 = null;
        Integer penColor2 = null;
        Float pen0StrokeWidth = null;
        Float pen1StrokeWidth = null;
        Float pen2StrokeWidth = null;
        String pen0ColorList = null;
        String pen1ColorList = null;
        String pen2ColorList = null;
        Integer backgroundColor = null;
        String branchColorList = null;
        String borderColorList = null;
        Long updateTime = null;
        Long createTime = null;
        Integer removed = null;

        // Keys may arrive in any order. If a key repeats, the later value wins because each branch
        // simply reassigns its local.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if(name.equals("uuid")){
                uuid = reader.nextString();
            }else if(name.equals("themeName")){
                themeName = reader.nextString();
            }else if(name.equals("updateTimeJson")){
                updateTimeJson = reader.nextString();
            }else if(name.equals("status")){
                status = reader.nextInt();
            }else if(name.equals("folderId")){
                folderId = reader.nextInt();
            }else if(name.equals("canvasScale")){
                // JSON numbers are read as double and narrowed to float, so a value such as 0.1
                // comes back as the nearest float, not the exact decimal.
                canvasScale = (float) reader.nextDouble();
            }else if(name.equals("canvasDx")){
                canvasDx = (float) reader.nextDouble();
            }else if(name.equals("canvasDy")){
                canvasDy = (float) reader.nextDouble();
            }else if(name.equals("contents")){
                contents = reader.nextString();
            }else if(name.equals("useLabelColor")){
                useLabelColor = reader.nextBoolean();
            }else if(name.equals("labelColor")){
                labelColor = reader.nextInt();
            }else if(name.equals("pin")){
                pin = reader.nextBoolean();
            }else if(name.equals("penColor0")){
                penColor0 = reader.nextInt();
            }else if(name.equals("penColor1")){
                penColor1 = reader.nextInt();
            }else if(name.equals("penColor2")){
                penColor2 = reader.nextInt();
            }else if(name.equals("pen0StrokeWidth")){
                pen0StrokeWidth = (float) reader.nextDouble();
            }else if(name.equals("pen1StrokeWidth")){
                pen1StrokeWidth = (float) reader.nextDouble();
            }else if(name.equals("pen2StrokeWidth")){
                pen2StrokeWidth = (float) reader.nextDouble();
            } else if (name.equals("pen0ColorList")) {
                pen0ColorList = reader.nextString();
            } else if (name.equals("pen1ColorList")) {
                pen1ColorList = reader.nextString();
            } else if (name.equals("pen2ColorList")) {
                pen2ColorList = reader.nextString();
            } else if (name.equals("backgroundColor")) {
                backgroundColor = reader.nextInt();
            }else if(name.equals("branchColorList")){
                branchColorList = reader.nextString();
            }else if(name.equals("borderColorList")){
                borderColorList = reader.nextString();
            }else if(name.equals("updateTime")){
                updateTime = reader.nextLong();
            }else if(name.equals("createTime")){
                createTime = reader.nextLong();
            }else if(name.equals("removed")){
                removed = reader.nextInt();
            }else{
                // Unknown keys, including penColorList and removedForever that toJson writes, land
                // here. skipValue also steps over nested arrays or objects, so the loop stays
                // aligned on the next name.
                reader.skipValue();
            }
        }

        reader.endObject();

        // The Page can only be created after the whole object is read. The theme name may appear
        // anywhere in the object, and it decides which theme config the new instance starts from.
        Page page = createNewPage(themeName);

        page.setUuid(uuid);
        page.setUpdateTimeJson(updateTimeJson);
        // Status, folder, canvas values and stroke widths are set only when present, so a missing
        // key keeps the value the theme-based instance already holds. The other fields below are
        // set unconditionally with the possibly null value that was read.
        if(status!=null){
            page.setStatus(status);
        }
        if(folderId!=null){
            page.setFolderId(folderId);
        }
        if(canvasScale!=null){
            page.setCanvasScale(canvasScale);
        }
        if(canvasDx!=null){
            page.setCanvasDx(canvasDx);
        }
        if(canvasDy!=null){
            page.setCanvasDy(canvasDy);
        }
        page.setContents(contents);
        page.setUseLabelColor(useLabelColor);
        page.setLabelColor(labelColor);
        page.setPin(pin);
        page.setPen0Color(penColor0);
        page.setPen1Color(penColor1);
        page.setPen2Color(penColor2);
        if (pen0StrokeWidth != null) {
            page.setPen0StrokeWidth(pen0StrokeWidth);
        }
        if (pen1StrokeWidth != null) {
            page.setPen1StrokeWidth(pen1StrokeWidth);
        }
        if (pen2StrokeWidth != null) {
            page.setPen2StrokeWidth(pen2StrokeWidth);
        }
        // A missing or empty list string becomes an empty list, so these setters never receive
        // null from here.
        page.setPen0ColorList(getColorList(pen0ColorList));
        page.setPen1ColorList(getColorList(pen1ColorList));
        page.setPen2ColorList(getColorList(pen2ColorList));
        page.setBackgroundColor(backgroundColor);
        page.setBranchColorList(getColorList(branchColorList));
        page.setBorderColorList(getColorList(borderColorList));
        // A missing timestamp falls back to the current clock time, so a page without one appears
        // created or updated at load time.
        if(updateTime!=null){
            page.setUpdateTime(updateTime);
        }else{
            page.setUpdateTime(Calendar.getInstance().getTimeInMillis());
        }
        if(createTime!=null){
            page.setCreateTime(createTime);
        }else{
            page.setCreateTime(Calendar.getInstance().getTimeInMillis());
        }
        // Any nonzero number counts as removed, matching toJson, which writes 1 or 0. When the key
        // is absent, the flag is left as the new instance set it.
        if(removed!=null)
        {
            if(removed==0)
            {
                page.setRemoved(false);
            }
            else
            {
                page.setRemoved(true);
            }
        }
        return page;
    }

    /**
     * Wraps the string in a reader and parses exactly one top-level object; any text after that
     * object is not read.
     */
    public static Page loadFromJson(String json) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(json));
        return loadFromJsonReader(reader);
    }

    /**
     * Unboxes an Integer, mapping null to 0: fix(null) is 0 and fix(7) is 7.
     */
    public static int fix(Integer value){
        return (value==null)?0:value;
    }

    /**
     * A null theme name selects the default theme config by its NAME; any other name is handed to
     * the factory as is.
     */
    private static Page createNewPage(String themeName)
    {
        Page instance;
        if(themeName==null){
            final IRoThemeConfig themeConfig = XThemeConfigFactory.createThemeConfig(XDefaultThemeConfig.NAME);
            instance = Page.getInstance(themeConfig);
        }else{
            final IRoThemeConfig themeConfig = XThemeConfigFactory.createThemeConfig(themeName);
            instance = Page.getInstance(themeConfig);
        }
        return instance;
    }

    /**
     * Uses the page's own update time, so the fresh json records every field as changed at the
     * moment the page was last updated.
     */
    public final static String createDefaultUpdateTimeJson(Page page) throws Exception {
        return createDefaultUpdateTimeJson(page.getUpdateTime());
    }
    /**
     * Writes one key per ITEM_LIST entry, all with the same value, in array order. For updateTime
     * 1000 the result starts {"status":1000,"folderId":1000, and ends with "removed":1000}. Adding
     * a key to ITEM_LIST adds it here with no other change.
     */
    private static String createDefaultUpdateTimeJson(long updateTime) throws Exception {
        StringWriter sw = new StringWriter();
        JsonWriter w = new JsonWriter(sw);

        w.beginObject();

        for( PageItemKey itemKey : ITEM_LIST ){
        	w.name(itemKey.toString()).value(updateTime);
        }
        
        w.endObject();
        w.close();
        return sw.toString();
    }
        
    /**
     * Parses the page's current update-time json, sets only the key matching itemKey to now, and
     * returns the whole object re-serialized. The page itself is not changed, so the caller must
     * store the result. An itemKey outside the listed branches returns the json unchanged apart
     * from reformatting.
     */
    public final static String createUpdateTimeJson(Page page, PageItemKey itemKey) throws JSONException {

        long now = Calendar.getInstance().getTimeInMillis();
        // If the stored json lacks the key, put simply adds it; keys that are not touched keep
        // their earlier times.
        JSONObject jsonObj = new JSONObject( page.getUpdateTimeJson() );

        // Each branch writes the key named by itemKey.toString(), the same naming
        // createDefaultUpdateTimeJson uses, so both methods address the same entries.
        if(itemKey==PageItemKey.status){
            jsonObj.put(PageItemKey.status.toString(), now);
        } else if(itemKey==PageItemKey.folderId){
            jsonObj.put(PageItemKey.folderId.toString(), now);
        } else if(itemKey==PageItemKey.canvasScale){
            jsonObj.put(PageItemKey.canvasScale.toString(), now);
        } else if(itemKey==PageItemKey.canvasDx){
            jsonObj.put(PageItemKey.canvasDx.toString(), now);
        } else if(itemKey==PageItemKey.canvasDy){
            jsonObj.put(PageItemKey.canvasDy.toString(), now);
        } else if(itemKey==PageItemKey.contents){
            jsonObj.put(PageItemKey.contents.toString(), now);
        } else if(itemKey==PageItemKey.useLabelColor){
            jsonObj.put(PageItemKey.useLabelColor.toString(), now);
        } else if(itemKey==PageItemKey.labelColor){
            jsonObj.put(PageItemKey.labelColor.toString(), now);
        } else if(itemKey==PageItemKey.pin){
            jsonObj.put(PageItemKey.pin.toString(), now);
        } else if(itemKey==PageItemKey.themeName){
            jsonObj.put(PageItemKey.themeName.toString(), now);
        } else if(itemKey==PageItemKey.penColor0){
            jsonObj.put(PageItemKey.penColor0.toString(), now);
        } else if(itemKey==PageItemKey.penColor1){
            jsonObj.put(PageItemKey.penColor1.toString(), now);
        } else if(itemKey==PageItemKey.penColor2){
            jsonObj.put(PageItemKey.penColor2.toString(), now);
        } else if(itemKey==PageItemKey.pen0StrokeWidth){
            jsonObj.put(PageItemKey.pen0StrokeWidth.toString(), now);
        } else if(itemKey==PageItemKey.pen1StrokeWidth){
            jsonObj.put(PageItemKey.pen1StrokeWidth.toString(), now);
        } else if(itemKey==PageItemKey.pen2StrokeWidth){
            jsonObj.put(PageItemKey.pen2StrokeWidth.toString(), now);
        } else if(itemKey==PageItemKey.pen0ColorList){
            jsonObj.put(PageItemKey.pen0ColorList.toString(), now);
        } else if(itemKey==PageItemKey.pen1ColorList){
            jsonObj.put(PageItemKey.pen1ColorList.toString(), now);
        } else if(itemKey==PageItemKey.pen2ColorList){
            jsonObj.put(PageItemKey.pen2ColorList.toString(), now);
        } else if(itemKey==PageItemKey.backgroundColor){
            jsonObj.put(PageItemKey.backgroundColor.toString(), now);
        } else if(itemKey==PageItemKey.branchColorList){
            jsonObj.put(PageItemKey.branchColorList.toString(), now);
        } else if(itemKey==PageItemKey.borderColorList){
            jsonObj.put(PageItemKey.borderColorList.toString(), now);
        } else if(itemKey==PageItemKey.removed){
            jsonObj.put(PageItemKey.removed.toString(), now);
        }
        return jsonObj.toString();
    }


    /**
     * Writes every stored field under the key names loadFromJsonReader reads. It also writes
     * penColorList and removedForever, which that loader skips; every other key written here is
     * consumed on the read side.
     */
    public static String toJson(Page page) throws Exception {
        StringWriter sw = new StringWriter();
        JsonWriter w = new JsonWriter(sw);

        w.beginObject(); //{

        w.name("updateTimeJson").value(page.getUpdateTimeJson());
        w.name("createTime").value(page.getCreateTime());
        w.name("updateTime").value(page.getUpdateTime());
        w.name("uuid").value(page.getUuid());
        w.name("status").value(page.getStatus());
        w.name("folderId").value(page.getFolderId());
        w.name("canvasScale").value(page.getCanvasScale());
        w.name("canvasDx").value(page.getCanvasDx());
        w.name("canvasDy").value(page.getCanvasDy());
        w.name("contents").value(page.getContents());
        w.name("useLabelColor").value(page.isUseLabelColor());
        w.name("labelColor").value(page.getLabelColor());
        w.name("pin").value(page.isPin());
        w.name("themeName").value(page.getThemeName());
        w.name("penColor0").value(page.getPen0Color());
        w.name("penColor1").value(page.getPen1Color());
        w.name("penColor2").value(page.getPen2Color());
        w.name("pen0StrokeWidth").value(page.getPen0StrokeWidth());
        w.name("pen1StrokeWidth").value(page.getPen1StrokeWidth());
        w.name("pen2StrokeWidth").value(page.getPen2StrokeWidth());

        // Legacy key, holds pen 0's color list.
        w.name("penColorList").value(toString(page.getPen0ColorList()));

        w.name("pen0ColorList").value(toString(page.getPen0ColorList()));

        w.name("pen1ColorList").value(toString(page.getPen1ColorList()));
        w.name("pen2ColorList").value(toString(page.getPen2ColorList()));

        w.name("backgroundColor").value(page.getBackgroundColor());
        w.name("branchColorList").value(toString(page.getBranchColorList()));
        w.name("borderColorList").value(toString(page.getBorderColorList()));
        
        // The removed flag must stay a number, not a boolean, because the loader reads it with
        // nextInt and treats any nonzero value as removed.
        if(page.isRemoved()){
            w.name("removed").value(1L);
        }else{
            w.name("removed").value(0L);
        }
        
        // removedForever is 1 only when the status equals one of the two forever-removed
        // constants. Every other status, including that of a page merely flagged removed, writes
        // 0.
        final boolean removedForever;
        if(page.getStatus()==Page.STATUS_REMOVED_FOREVER ||
           page.getStatus()==Page.STATUS_FROM_UNSYNCED_IN_REMOTE_TO_REMOVED_FOREVER){
        	removedForever = true;
        }else{
        	removedForever = false;
        }
        if(removedForever){
            w.name("removedForever").value(1L);
        }else{
            w.name("removedForever").value(0L);
        }

        w.endObject(); //}

        w.close();
        return sw.toString();
    }

    /**
     * Public entry to the same comma-joined format toJson uses; for example, [1, 2, 3] becomes
     * "1,2,3".
     */
    public static String convertColorListToString(final List<Integer> colorList){
        return toString(colorList);
    }

    /**
     * Appends each value with a trailing comma, then strips the final comma. For [5, -1] it builds
     * "5,-1," and returns "5,-1"; an empty list returns "".
     */
    private static String toString(List<Integer> list) {
        StringBuffer sb = new StringBuffer();
        for (int color : list) {
            sb.append(color);
            sb.append(",");
        }
        return sb.toString().replaceAll(",$", "");
    }

    /**
     * Reverses toString: "5,-1" gives [5, -1], and null or "" gives an empty list. An item that is
     * not a decimal int makes Integer.parseInt throw NumberFormatException, which propagates out
     * of loadFromJsonReader.
     */
    private static List<Integer> getColorList(String colorList) {
        List<Integer> retVal = new ArrayList<Integer>();
        // an empty list is written as ""
        if (colorList != null && !colorList.isEmpty()) {
            for (String item : colorList.split(",")) {
                retVal.add(Integer.parseInt(item));
            }
        }
        return retVal;
    }


}
