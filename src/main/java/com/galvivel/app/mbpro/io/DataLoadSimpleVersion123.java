/*
 * Reads a gzip-compressed UTF-8 JSON document that holds a "header" object and a "list" array,
 * rebuilds a Page from the header, and stores that page and each listed node, stroke or group in
 * the data source. mainProc does all the parsing. It fills a DataHeader, hands it to createPage
 * when the list begins, then loads each entry with the matching JSON loader. Each saveIfNecessary
 * overload first fetches the stored copy by uuid through the data source's db service, then
 * decides whether to write. An optional observer gets a percentage before each list entry, scaled
 * by the item count fixed at construction.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.PageItemKeyRes;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.gd.PageUpdate;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class DataLoadSimpleVersion123 extends AbstractDataLoadVersion123 {

    /**
     * May be null; progress is then not reported at all.
     */
    private final IProgressObserver mPob;
    /**
     * Held as a float so the progress division is done in floating point; it is read only when an
     * observer is present.
     */
    private final float mItemTotalCount;

    /**
     * Uses no observer and a null DataMeta. The item count derived from that meta is never read,
     * because progress needs an observer.
     */
    public DataLoadSimpleVersion123(IDataSource ds) {
        this(ds, null, null);
    }

    public DataLoadSimpleVersion123(IDataSource ds,
                                    IProgressObserver pob,
                                    DataMeta dataMeta) {
        // The total is derived from the meta by getItemTotalCount and fixed for the life of this
        // loader.
        this(ds, pob, getItemTotalCount(dataMeta));
    }

    public DataLoadSimpleVersion123(IDataSource ds,
                                    IProgressObserver pob,
                                    int itemTotalCount) {
        super(ds);
        mPob = pob;
        mItemTotalCount = itemTotalCount;
    }

    /**
     * Intentionally empty: nothing is read ahead, so mainProc starts at the top of the stream.
     */
    @Override
    public final void preProc(GZIPInputStream inputStream) {
    }

    @Override
    public final Page mainProc(GZIPInputStream inputStream) {
        // Stays null until a "list" member is reached, so a file without one returns null even
        // when a header was parsed.
        Page newPage = null;

        // Left null until constructed so the finally block closes only a reader that exists.
        JsonReader reader = null;
        boolean headerFound = false;
        int progressCount = 0;
        // Any IOException, including the wrapped loader failures, ends parsing silently. Items
        // saved before the failure stay stored, and the return value is decided only by whether a
        // header was seen.
        try {
            DataHeader dataHeader = new DataHeader();
            reader
                    = new JsonReader(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
            // The document root must be an object; members other than "header" and "list" are
            // skipped.
            reader.beginObject(); // { }
            while (reader.hasNext()) {
                String name1 = reader.nextName();
                if (name1.equals("header")) {    // "header" : {
                    headerFound = true;
                    reader.beginObject(); // { }
                    while (reader.hasNext()) {
                        String name2 = reader.nextName();
                        if (name2.equals("version")) {
                            dataHeader.setVersion(reader.nextString());
                        } else if (name2.equals("updateTime")) {
                            dataHeader.setUpdateTime(reader.nextLong());
                        } else if (name2.equals("deviceUuid")) {
                            dataHeader.setDeviceUuid(reader.nextString());
                        } else if (name2.equals("pageUuid")) {
                            dataHeader.setPageUuid(reader.nextString());
                        } else if (name2.equals("themeName")) {
                            dataHeader.setThemeName(reader.nextString());
                        } else if (name2.equals("canvasScale")) {
                            dataHeader.setCanvasScale((float) reader.nextDouble());
                        } else if (name2.equals("contents")) {
                            dataHeader.setContents(reader.nextString());
                        } else if (name2.equals("useLabelColor")) {
                            dataHeader.setUseLabelColor(reader.nextBoolean());
                        } else if (name2.equals("labelColor")) {
                            dataHeader.setLabelColor(reader.nextInt());
                        } else if (name2.equals("penColor0")) {
                            dataHeader.setPen0Color(reader.nextInt());
                        } else if (name2.equals("penColor1")) {
                            dataHeader.setPen1Color(reader.nextInt());
                        } else if (name2.equals("penColor2")) {
                            dataHeader.setPen2Color(reader.nextInt());
                        } else if (name2.equals("penColorList")) {
                            dataHeader.setPenColorList(ColorCsvUtils.toList(reader.nextString()));
                        } else if (name2.equals("backgroundColor")) {
                            dataHeader.setBackgroundColor(reader.nextInt());
                        } else if (name2.equals("pen0ColorList")) {
                            dataHeader.setPen0ColorList(ColorCsvUtils.toList(reader.nextString()));
                        } else if (name2.equals("pen1ColorList")) {
                            dataHeader.setPen1ColorList(ColorCsvUtils.toList(reader.nextString()));
                        } else if (name2.equals("pen2ColorList")) {
                            dataHeader.setPen2ColorList(ColorCsvUtils.toList(reader.nextString()));
                        } else if (name2.equals("branchColor")) {
                            dataHeader.setBranchColor(reader.nextInt());
                        } else if (name2.equals("borderColor")) {
                            dataHeader.setBorderColor(reader.nextInt());
                        } else if (name2.equals("folderId")) {
                            dataHeader.setFolderId(reader.nextInt());
                        } else if (name2.equals("removed")) {
                            dataHeader.setRemoved(reader.nextBoolean());
                        } else {
                            // Unrecognised header keys are skipped so their values do not derail
                            // the reader.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    // When only the shared penColorList was given, each missing per-pen list gets
                    // its own copy, so a later change to one pen's list does not alter the others.
                    // Explicit per-pen lists are kept as read.
                    if (dataHeader.getPenColorList() != null) {
                        if (dataHeader.getPen0ColorList() == null) {
                            dataHeader.setPen0ColorList(new ArrayList<>(dataHeader.getPenColorList()));
                        }
                        if (dataHeader.getPen1ColorList() == null) {
                            dataHeader.setPen1ColorList(new ArrayList<>(dataHeader.getPenColorList()));
                        }
                        if (dataHeader.getPen2ColorList() == null) {
                            dataHeader.setPen2ColorList(new ArrayList<>(dataHeader.getPenColorList()));
                        }
                    }
                    // Marks the header as filled from the file, even if it had no recognised keys.
                    dataHeader.setEmpty(false);
                } else if (name1.equals("list")) {    // "list" : [
                    // The page is built from whatever the header held at this point. A "header"
                    // that appears after "list" therefore does not reach the page or its saved
                    // copy, though it still makes the method return the page.
                    newPage = createPage(dataHeader);
                    saveIfNecessary(newPage);

                    reader.beginArray(); // [
                    while (reader.hasNext()) {
                        if (mPob != null) {
                            // The percentage is taken before the entry is read and counts the
                            // entries already passed. For example, with 50 items the third
                            // callback reports 2 / 50 * 100 = 4, so the last callback is 98 and
                            // 100 is never sent from here. A zero total gives NaN first and
                            // infinity after.
                            final float percent = ((float) (progressCount)) / mItemTotalCount * 100f;
                            mPob.callbackProgress(percent);
                            ++progressCount;
                        }

                        // Reset for each entry. The "dataType" member must come before "json"
                        // inside an entry, because only the type read so far decides how "json" is
                        // handled.
                        String dataTypeAsString = null;
                        reader.beginObject(); // { }
                        while (reader.hasNext()) {
                            final String name2 = reader.nextName();
                            if (name2.equals("dataType")) {
                                dataTypeAsString = reader.nextString();
                            } else if (name2.equals("json")) {
                                // The value is skipped whenever it was not loaded: after a cancel,
                                // or a missing or unknown type. A loader error ends parsing, since
                                // the value may be partly read. After a cancel,
                                // the rest of the file is still walked and progress still
                                // reported, but nothing more is saved.
                                boolean proced = false;
                                if (!isCanceled()) {
                                    if (DataSaveUtils.getDataTypeAsInt(dataTypeAsString) != null) {
                                        try {
                                            final int dataType
                                                    = DataSaveUtils.getDataTypeAsInt(dataTypeAsString);
                                            if (dataType == IData.DATA_TYPE_NODE) {
                                                Node node
                                                        = NodeJson.loadFromJsonReader(reader);
                                                // Only nodes are tied to the page here, by its uuid;
                                                // strokes and groups are saved exactly as loaded.
                                                node.setPageUuid(newPage.getUuid());
                                                saveIfNecessary(node);
                                                proced = true;
                                            } else if (dataType == IData.DATA_TYPE_STROKE) {
                                                Stroke stroke
                                                        = StrokeJson.loadFromJsonReader(reader);
                                                saveIfNecessary(stroke);
                                                proced = true;
                                            } else if (dataType == IData.DATA_TYPE_GROUP) {
                                                Group group
                                                        = GroupJson.loadFromJsonReader(reader);
                                                saveIfNecessary(group);
                                                proced = true;
                                            }
                                        } catch (Exception e) {
                                            // Wrapping the failure routes it to the outer catch,
                                            // which stops the whole parse instead of trying to
                                            // skip a half-consumed value.
                                            throw new IOException(e);
                                        }
                                    }
                                }
                                if (!proced) {
                                    reader.skipValue();
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        // Closes the entry whether or not its value was loaded, keeping the reader
                        // aligned for the next array element.
                        reader.endObject();
                    }
                    reader.endArray(); // ]
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject(); // }
        } catch (IOException e) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        // For example, a file with only a "list" member still saves its items but returns null. A
        // file whose header was read but that failed before "list" also returns null, because
        // newPage was never built.
        return (headerFound) ? newPage
                : null;
    }

    /**
     * A failed lookup, whether a task error or an interrupt, leaves pageInDb null, so the page is
     * then saved as new.
     */
    private void saveIfNecessary(Page page) {
        Page pageInDb = null;
        try {
           IDataSource ds = getDataSource();
            pageInDb = (Page) ds.getDbService().submit(
                    new LoadPageTask(ds, page.getUuid())).get();
        } catch (Exception e) {
            // ignore
        }
        if (pageInDb != null) {
            // if page data is different, overwrite the page
            boolean pageChanged = false;
            // Every key in KEY_LIST is passed to pu.call; the loop does not stop at the first key
            // that reports a change.
            final PageUpdate pu = new PageUpdate(page, pageInDb);
            for (PageItemKey key : PageItemKeyRes.KEY_LIST) {
                if (pu.call(key)) {
                    pageChanged = true;
                }
            }
            if (pageChanged) {
                // Keeps the later of the stored and incoming timestamps, so a save never moves
                // them backward. For example, stored update time 200 and incoming 150 yields 200.
                page.setCreateTime(Math.max(pageInDb.getCreateTime(), page.getCreateTime()));
                page.setUpdateTime(Math.max(pageInDb.getUpdateTime(), page.getUpdateTime()));
                save(page);
            }
        } else {
            save(page);
        }
    }

    /**
     * Incoming node wins only when strictly newer. For example, stored 100 and incoming 100 keeps
     * the stored copy. A failed lookup counts as absent, so the node is saved.
     */
    private void saveIfNecessary(Node node) {
        Node nodeInDb = null;
        try {
            IDataSource ds = getDataSource();
            nodeInDb = (Node) ds.getDbService().submit(
                    new LoadNodeTask(ds, node.getUuid())).get();
        } catch (Exception e) {
            // ignore
        }
        if (nodeInDb != null) {
            if (node.getUpdateTime() > nodeInDb.getUpdateTime()) {
                save(node);
            }
        } else {
            save(node);
        }
    }

    /**
     * Same rule as for nodes: a stroke is saved when nothing is found by its uuid or its update
     * time is strictly later than the stored one.
     */
    private void saveIfNecessary(Stroke stroke) {
        Stroke strokeInDb = null;
        try {
            IDataSource ds = getDataSource();
            strokeInDb = (Stroke) ds.getDbService().submit(
                    new LoadStrokeTask(ds, stroke.getUuid())).get();
        } catch (Exception e) {
            // ignore
        }
        if (strokeInDb != null) {
            if (stroke.getUpdateTime() > strokeInDb.getUpdateTime()) {
                save(stroke);
            }
        } else {
            save(stroke);
        }
    }

    /**
     * Same rule again for groups, matched by uuid and compared on update time.
     */
    private void saveIfNecessary(Group group) {
        Group groupInDb = null;
        try {
           IDataSource ds = getDataSource();
            groupInDb = (Group) ds.getDbService().submit(
                    new LoadGroupTask(ds, group.getUuid())).get();
        } catch (Exception e) {
            // ignore
        }
        if (groupInDb != null) {
            if (group.getUpdateTime() > groupInDb.getUpdateTime()) {
                save(group);
            }
        } else {
            save(group);
        }
    }

    /**
     * Only called once the "list" member is reached, after any header keys that came before it
     * have been copied into dataHeader.
     */
    private Page createPage(DataHeader dataHeader) {

        final String themeName = dataHeader.getThemeName();
        // A header without a theme name falls back to the default theme's configuration, which
        // seeds the page's initial colours.
        final IRoThemeConfig themeConfig = XThemeConfigFactory.createThemeConfig(themeName == null ? XDefaultThemeConfig.NAME : themeName);
        // if pen0color, pen1color, pen2color, and backgroundcolor are null, default value is used
        final Page newPage = Page.getInstance(themeConfig);
        newPage.setUuid(dataHeader.getPageUuid());
        newPage.setContents(dataHeader.getContents());
        newPage.setUseLabelColor(dataHeader.isUseLabelColor());
        newPage.setLabelColor(dataHeader.getLabelColor());
        newPage.setCanvasScale(dataHeader.getCanvasScale());
        newPage.setRemoved(dataHeader.isRemoved());
        newPage.setFolderId(dataHeader.getFolderId());
        if (dataHeader.getPen0Color() != null) {
            newPage.setPen0Color(dataHeader.getPen0Color());
        }
        if (dataHeader.getPen1Color() != null) {
            newPage.setPen1Color(dataHeader.getPen1Color());
        }
        if (dataHeader.getPen2Color() != null) {
            newPage.setPen2Color(dataHeader.getPen2Color());
        }
        // The per-pen colour lists follow the same rule as the single colours: theme values stay
        // unless the file supplied a list, directly or copied from penColorList.
        if (dataHeader.getPen0ColorList() != null) {
            newPage.setPen0ColorList(dataHeader.getPen0ColorList());
        }
        if (dataHeader.getPen1ColorList() != null) {
            newPage.setPen1ColorList(dataHeader.getPen1ColorList());
        }
        if (dataHeader.getPen2ColorList() != null) {
            newPage.setPen2ColorList(dataHeader.getPen2ColorList());
        }

        if (dataHeader.getBackgroundColor() != null) {
            newPage.setBackgroundColor(dataHeader.getBackgroundColor());
        }

        return newPage;
    }

}
