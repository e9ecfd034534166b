/*
 * Imports a page from a gzip-compressed JSON export into the data source. It reads two top-level
 * keys, "header" and "list", and skips all others. preProc collects the page uuid and every list
 * element's "uuid" into mUuidList. mainProc reads the header into a DataHeader, builds a Page when
 * "list" is reached, and passes the page and each node, stroke or group to a saveIfNecessary
 * overload. Each overload compares the item against the copy loaded from the database. Each pass
 * closes the reader, and with it the gzip stream, so every call needs its own fresh stream.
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
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Loader for export format 123 that keeps stored data unless the imported copy is new or newer,
 * and reports progress per list element when an observer is given.
 */
class DataLoadDebugVersion123 extends AbstractDataLoadVersion123{

    /**
     * Optional progress observer; when null, mainProc skips all progress work.
     */
    private final IProgressObserver mPob;
    /**
     * Held as a float so the progress ratio in mainProc uses float division rather than integer
     * division.
     */
    private final float mItemTotalCount;
    /**
     * Uuids gathered by preProc; cleared at the start of each preProc call, so it reflects only
     * the last stream read.
     */
    private final List<String> mUuidList;
    /**
     * Builds a loader with no observer, so no progress is reported; the item total comes from
     * getItemTotalCount applied to a null meta.
     */
    public DataLoadDebugVersion123(final IDataSource ds) {
        this(ds, null, null);
    }
    /**
     * Takes the expected item count from the export's metadata, which is used as the denominator
     * for progress.
     */
    public DataLoadDebugVersion123(final IDataSource ds,
                                   final IProgressObserver pob,
                                   final DataMeta dataMeta) {
        this(ds, pob, getItemTotalCount(dataMeta));
    }
    /**
     * The base class receives the data source, and the save and load calls below use that source.
     */
    public DataLoadDebugVersion123(final IDataSource ds,
                                   final IProgressObserver pob,
                                   final int itemTotalCount) {
        super(ds);
        mPob = pob;
        mItemTotalCount = itemTotalCount;
        mUuidList = new ArrayList<String>();
    }
    @Override
    public final void preProc(final GZIPInputStream gzipInput) {
        // Without this clear, uuids from an earlier file would stay in the list.
        mUuidList.clear();
        JsonReader reader = null;

        try {
            // Wraps the stream as UTF-8 JSON; the reader reads the stream one token at a time,
            // without building a tree.
            reader = new JsonReader( new BufferedReader(new InputStreamReader(gzipInput, "UTF-8")) );
            //----------------------------------
            // It gets top object
            //----------------------------------
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // Only "pageUuid" is taken from the header; every other header key is skipped.
                if(name.equals("header")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if(name.equals("pageUuid")) {
                            final String pageUuid = reader.nextString();
                            mUuidList.add(pageUuid);
                        }else{
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }else if(name.equals("list")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            // An IOException while reading one element field is caught here, and
                            // the loop goes on with the same element.
                            try {
                                name = reader.nextName();
                                if(name.equals("uuid")) {
                                    final String value = reader.nextString();
                                    mUuidList.add(value);
                                } else {
                                    reader.skipValue();
                                }
                            } catch (final IOException ex) {
                            }
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                }else{
                    reader.skipValue();
                }
            }
            //----------------------------------
            // end object
            //----------------------------------
            reader.endObject();
        } catch (final IOException ex) {
            // A read failure ends the pass; uuids collected before the failure remain in
            // mUuidList.
            ex.printStackTrace();
        } finally {
            // Closing the JsonReader also closes the wrapped readers and the gzip stream beneath
            // them.
            if (reader != null)
                try {
                    reader.close();
                } catch (final IOException e) {
                }
        }
    }
    /**
     * Returns the loaded page, or null if no "header" key was read. Saving happens while parsing,
     * so items stored before a failure stay stored.
     */
    @Override
    public final Page mainProc(final GZIPInputStream gzipInput) {
        // Gates the return value, so a stream without a "header" key yields null.
        boolean isGotHeader = false;
        Page page = null;
        JsonReader reader = null;
        // Counts the list elements started so far; it advances only when an observer is present.
        int progressCount = 0;
        try {
            // Filled by the "header" branch. If "list" came before "header", createPage would read
            // this object still empty.
            final DataHeader dataHeader = new DataHeader();
            reader = new JsonReader( new BufferedReader(new InputStreamReader(gzipInput, "UTF-8")) );

            //----------------------------------
            // It gets top object
            //----------------------------------
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                if(name.equals("header")) {
                    isGotHeader = true;

                    reader.beginObject();

                    while (reader.hasNext()) {
                        name = reader.nextName();

                        if (name.equals("version")) {

                            final String value = reader.nextString();
                            dataHeader.setVersion(value);

                        } else if (name.equals("updateTime")) {

                            // The update time is read as a long, so a fractional JSON number makes
                            // nextLong throw; that ends the load through the outer catch.
                            final long value = reader.nextLong();
                            dataHeader.setUpdateTime(value);

                        } else if (name.equals("deviceUuid")) {

                            final String value = reader.nextString();
                            dataHeader.setDeviceUuid(value);

                        } else if (name.equals("pageUuid")) {

                            final String value = reader.nextString();
                            dataHeader.setPageUuid(value);

                        } else if (name.equals("themeName")) {

                            final String value = reader.nextString();
                            dataHeader.setThemeName(value);

                        } else if (name.equals("canvasScale")) {

                            // JSON numbers arrive as double and are narrowed to float for the
                            // canvas scale.
                            final float value = (float) reader.nextDouble();
                            dataHeader.setCanvasScale(value);

                        } else if (name.equals("contents")) {

                            final String value = reader.nextString();
                            dataHeader.setContents(value);

                        } else if (name.equals("useLabelColor")) {

                            final boolean value = reader.nextBoolean();
                            dataHeader.setUseLabelColor(value);

                        } else if (name.equals("labelColor")) {

                            final int value = reader.nextInt();
                            dataHeader.setLabelColor(value);

                        } else if (name.equals("penColor0")) {

                            final int value = reader.nextInt();
                            dataHeader.setPen0Color(value);
                        } else if (name.equals("penColor1")) {

                            final int value = reader.nextInt();
                            dataHeader.setPen1Color(value);
                        } else if (name.equals("penColor2")) {

                            final int value = reader.nextInt();
                            dataHeader.setPen2Color(value);
                        } else if (name.equals("penColorList")) {

                            // Pen color lists are stored as one CSV string and converted by
                            // ColorCsvUtils into a list of integers.
                            final String value = reader.nextString();
                            dataHeader.setPenColorList(ColorCsvUtils.toList(value));
                        } else if (name.equals("backgroundColor")) {

                            final int value = reader.nextInt();
                            dataHeader.setBackgroundColor(value);
                        } else if (name.equals("pen0ColorList")) {

                            final String value = reader.nextString();
                            dataHeader.setPen0ColorList(ColorCsvUtils.toList(value));

                        } else if (name.equals("pen1ColorList")) {

                            final String value = reader.nextString();
                            dataHeader.setPen1ColorList(ColorCsvUtils.toList(value));

                        } else if (name.equals("pen2ColorList")) {

                            final String value = reader.nextString();
                            dataHeader.setPen2ColorList(ColorCsvUtils.toList(value));

                        } else if (name.equals("branchColor")) {

                            final int value = reader.nextInt();
                            dataHeader.setBranchColor(value);
                        } else if (name.equals("borderColor")) {

                            final int value = reader.nextInt();
                            dataHeader.setBorderColor(value);
                        } else if (name.equals("folderId")) {

                            final int value = reader.nextInt();
                            dataHeader.setFolderId(value);
                        } else if (name.equals("removed")) {

                            final boolean value = reader.nextBoolean();
                            dataHeader.setRemoved(value);

                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();


                    //----------------------------------
                    // if a penColorList is set,
                    // copy to pen*ColorList.
                    //----------------------------------
                    if(dataHeader.getPenColorList() != null ){
                        // Each pen slot gets its own ArrayList copy, so a later change to one
                        // pen's list does not affect the other pens or the shared list.
                        if(dataHeader.getPen0ColorList() == null){
                            dataHeader.setPen0ColorList(
                                    new ArrayList<Integer>(dataHeader.getPenColorList()) );
                        }
                        if(dataHeader.getPen1ColorList() == null){
                            dataHeader.setPen1ColorList(
                                    new ArrayList<Integer>(dataHeader.getPenColorList()) );
                        }
                        if(dataHeader.getPen2ColorList() == null){
                            dataHeader.setPen2ColorList(
                                    new ArrayList<Integer>(dataHeader.getPenColorList()) );
                        }
                    }
                    // Marks the header as read, after all header keys and the fallbacks above have
                    // been applied.
                    dataHeader.setEmpty(false);
                }else if(name.equals("list")) {

                    // "list": start
                    page = createPage(dataHeader);
                    // The page is stored before its items are read, so items saved below can find
                    // their page.
                    saveIfNecessary(page);

                    reader.beginArray();

                    while (reader.hasNext()) {
                        if(mPob != null){
                            // Progress is reported before each element, as a percentage. Example:
                            // with 200 items the first call reports 0 and the 51st reports
                            // 50/200*100 = 25, so the last call reports 99.5 rather than 100. With
                            // a total of 0, the first call yields NaN and later calls yield
                            // Infinity.
                            final float progress = (progressCount / mItemTotalCount) * 100.0f;
                            mPob.callbackProgress(progress);
                            progressCount++;
                        }
                        reader.beginObject();

                        // Holds the dataType of the current element. Fields are read in order, so
                        // a "json" value that comes before "dataType" is checked against null.
                        String type = null;
                        while (reader.hasNext()) {
                            try {
                                name = reader.nextName();

                                if (name.equals("dataType")) {

                                    type = reader.nextString();

                                }else if (name.equals("json")) {
                                    boolean propConsumed = false;
                                    // Once the load is cancelled, the remaining json values are
                                    // skipped, but the stream is still read through to the end.
                                    if(!isCanceled() && DataSaveUtils.getDataTypeAsInt(type) != null){
                                        try{
                                            // The type codes are compared against the IData
                                            // constants, one loader per kind of data.
                                            final int _type = DataSaveUtils.getDataTypeAsInt(type);

                                            if( _type == IData.DATA_TYPE_NODE ){
                                                // node
                                                final Node node = NodeJson.loadFromJsonReader(reader);
                                                if(!(node.isTypeDefaultCenter()||node.isTypeMainCenter())){
                                                    if(!mUuidList.contains(node.getParentNodeUuid())){
                                                        // a node whose parent is not listed is saved as well
                                                    }
                                                }
                                                // Nodes are moved onto the imported page's uuid
                                                // before saving; strokes and groups keep the page
                                                // reference they were loaded with.
                                                node.setPageUuid(page.getUuid());
                                                saveIfNecessary(node);
                                                propConsumed = true;
                                            }else if( _type == IData.DATA_TYPE_STROKE ){
                                                // stroke
                                                final Stroke stroke = StrokeJson.loadFromJsonReader(reader);
                                                // A stroke is saved only if it is new to the
                                                // database or newer than the stored copy.
                                                saveIfNecessary(stroke);
                                                propConsumed = true;
                                            }else if( _type == IData.DATA_TYPE_GROUP ){
                                                // group
                                                final Group group = GroupJson.loadFromJsonReader(reader);
                                                saveIfNecessary(group);
                                                propConsumed = true;
                                            }
                                        }catch(final Exception ex){
                                            // Any loader or save failure is rethrown as an
                                            // IOException. The outer catch then ends the whole
                                            // load quietly, so later items are not read.
                                            throw new IOException(ex);
                                        }
                                    }

                                    // Covers an unknown type name or a type code other than 0, 1
                                    // or 2. The value is skipped instead.
                                    if(!propConsumed){
                                        reader.skipValue();
                                    }
                                } else {
                                    reader.skipValue();
                                }
                            } catch (final IOException ex) {
                                // Rethrowing sends read errors to the outer handler, which stops
                                // the parse rather than moving on to the next field.
                                throw ex;
                            }
                        }
                        reader.endObject();
                    }


                    // After the array closes, the top-level loop continues with any keys that
                    // follow "list".
                    reader.endArray();

                }
                // "list": end

                else {
                    // Unknown top-level keys are skipped whole, including any nested objects or
                    // arrays.
                    reader.skipValue();
                }
            }
            //----------------------------------
            // end object
            //----------------------------------
            reader.endObject();
        } catch (final IOException ex) {
        } finally {
            // Runs on both success and failure, so the gzip stream is always closed when this
            // method returns.
            if (reader != null)
                try {
                    reader.close();
                } catch (final IOException e) {
                }
        }
        // If a header was read but no "list" key followed, page is still null here.
        return (isGotHeader ? page : null);
    }

    /**
     * Saves a page that is not yet in the database. For a stored page, PageUpdate is run over
     * every key in PageItemKeyRes.KEY_LIST, and the page is saved only if at least one call
     * returns true.
     */
    private void saveIfNecessary(final Page page){
        Page dbPage = null;
        // The lookup runs on the data source's db executor and blocks until it finishes. Any
        // failure leaves dbPage null, so the page is then treated as new and saved.
        try {
            final IDataSource ds = getDataSource();
            dbPage = ds.getDbService()
                    .submit(new LoadPageTask(ds, page.getUuid()))
                    .get();
        } catch (final Exception ex) {
        }
        if (dbPage != null) {
            boolean hasSameKey = false;
            final PageUpdate pageUpdate = new PageUpdate(page, dbPage);
            // Every key is tried, even after one has returned true, so no call is skipped.
            for (PageItemKey key : PageItemKeyRes.KEY_LIST) {
                boolean updated = pageUpdate.call(key);
                if(updated){
                    hasSameKey = true;
                }
            }
            if(hasSameKey){
                // Keeps the later of the two times. Example: a stored create time of 500 and an
                // imported one of 300 leave 500 on the saved page.
                page.setCreateTime( Math.max(dbPage.getCreateTime(),
                        page.getCreateTime()) );
                page.setUpdateTime( Math.max(dbPage.getUpdateTime(),
                        page.getUpdateTime()) );
                save(page);
            }
        }else{
            save(page);
        }
    }

    /**
     * Saves the node if it is absent from the database, or if its update time is strictly later
     * than the stored copy's; equal times keep the stored node.
     */
    private void saveIfNecessary(final Node node) {
        Node dbNode = null;
        try {
            final IDataSource ds = getDataSource();
            // A failed or interrupted lookup leaves dbNode null, so the imported node is saved
            // over whatever is stored.
            dbNode = ds.getDbService()
                    .submit(new LoadNodeTask(ds, node.getUuid()))
                    .get();
        } catch (final Exception ex) {
        }
        if (dbNode != null) {
            if (node.getUpdateTime() > dbNode.getUpdateTime()) {
                save(node);
            }
        } else {
            save(node);
        }
    }

    /**
     * Same rule as for nodes: a stroke with an equal or older update time is not written.
     */
    private void saveIfNecessary(final Stroke stroke) {
        Stroke dbStroke = null;
        try {
            final IDataSource ds = getDataSource();
            dbStroke = ds.getDbService()
                    .submit(new LoadStrokeTask(ds, stroke.getUuid()))
                    .get();
        } catch (final Exception ex) {
        }
        if (dbStroke != null) {
            if (stroke.getUpdateTime() > dbStroke.getUpdateTime()) {
                save(stroke);
            }
        } else {
            save(stroke);
        }
    }

    /**
     * Same rule as for nodes and strokes, using LoadGroupTask for the lookup.
     */
    private void saveIfNecessary(final Group group) {
        Group dbGroup = null;
        try {
            final IDataSource ds = getDataSource();
            dbGroup = ds.getDbService()
                    .submit(new LoadGroupTask(ds, group.getUuid()))
                    .get();
        } catch (final Exception ex) {
        }
        if (dbGroup != null) {
            if (group.getUpdateTime() > dbGroup.getUpdateTime()) {
                save(group);
            }
        } else {
            save(group);
        }
    }

    /**
     * Builds an unsaved Page from the header; the theme chosen here supplies defaults for every
     * field that is left unset.
     */
    private Page createPage(final DataHeader dataHeader){
        final String themeName = dataHeader.getThemeName();
        final IRoThemeConfig themeConfig = XThemeConfigFactory.createThemeConfig(
                themeName==null? (XDefaultThemeConfig.NAME) : themeName);
        final Page page = Page.getInstance(themeConfig);

        // These fields are copied even when absent from the header, so they take whatever values
        // DataHeader holds by default.
        page.setUuid(dataHeader.getPageUuid());
        page.setContents(dataHeader.getContents());
        page.setUseLabelColor(dataHeader.isUseLabelColor());
        page.setLabelColor(dataHeader.getLabelColor());
        page.setCanvasScale(dataHeader.getCanvasScale());
        page.setRemoved(dataHeader.isRemoved());
        page.setFolderId(dataHeader.getFolderId());
        // Pen colors, pen color lists and the background are applied only when present, so missing
        // values keep the theme's defaults.
        if(dataHeader.getPen0Color() != null) page.setPen0Color(dataHeader.getPen0Color());
        if(dataHeader.getPen1Color() != null) page.setPen1Color(dataHeader.getPen1Color());
        if(dataHeader.getPen2Color() != null) page.setPen2Color(dataHeader.getPen2Color());
        if(dataHeader.getPen0ColorList() != null) page.setPen0ColorList(dataHeader.getPen0ColorList());
        if(dataHeader.getPen1ColorList() != null) page.setPen1ColorList(dataHeader.getPen1ColorList());
        if(dataHeader.getPen2ColorList() != null) page.setPen2ColorList(dataHeader.getPen2ColorList());
        if(dataHeader.getBackgroundColor() != null) page.setBackgroundColor(dataHeader.getBackgroundColor());
        return page;
    }
}
