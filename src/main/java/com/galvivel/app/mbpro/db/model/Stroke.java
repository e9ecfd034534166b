/*
 * A pen stroke held as a list of points with colour, width, group membership and removal flags,
 * persisted through a content provider. save writes the JSON form and meta columns, choosing
 * update or insert depending on whether a row exists. Static helpers query rows by parent group
 * and either return uuids or parse the stored JSON back into strokes. The edges and bounds are
 * computed lazily from the points and cached, so anything that moves the points must clear that
 * cache before reading them again.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.utils.PointUtilsForStroke;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * jsonカラムとメタ情報カラムの整合性を維持すること。
 *
 */
public class Stroke extends StrokeOrGroup {

    @Override
    public final int getDataType() {
        return DATA_TYPE_STROKE;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int color;

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float width;

    /**
     * Clears all cached geometry, so the next getter call recomputes it from the current points.
     */
    private void resetLocation() {
        this.left = null;
        this.top = null;
        this.right = null;
        this.bottom = null;
        this._bounds = null;
    }

    /**
     * Built once from the four edge getters; later setLeft-style calls do not rebuild it, and only
     * resetLocation clears it.
     */
    public final RectF getBounds() {
        if (this._bounds == null) {
            this._bounds = new RectF(
                    getLeft().floatValue(),
                    getTop().floatValue(),
                    getRight().floatValue(),
                    getBottom().floatValue());
        }
        return this._bounds;
    }
    private RectF _bounds;

    public void setLeft(Float left) {
        this.left = left;
    }
    /**
     * A null edge means "not yet known"; it is computed from the point list on first use and then
     * cached, so setLeft(null) forces a recompute.
     */
    public final Float getLeft() {
        if (this.left == null) {
            this.left = PointUtilsForStroke.getLeft(this.mPointList);
        }
        return this.left;
    }
    private Float left;

    public void setTop(Float top) {
        this.top = top;
    }
    public final Float getTop() {
        if (this.top == null) {
            this.top = PointUtilsForStroke.getTop(this.mPointList);
        }
        return this.top;
    }
    private Float top;

    public void setRight(Float right) {
        this.right = right;
    }
    public final Float getRight() {
        if (this.right == null) {
            this.right = PointUtilsForStroke.getRight(this.mPointList);
        }
        return this.right;
    }
    private Float right;

    public void setBottom(Float bottom) {
        this.bottom = bottom;
    }
    public final Float getBottom() {
        if (this.bottom == null) {
            this.bottom = PointUtilsForStroke.getBottom(this.mPointList);
        }
        return this.bottom;
    }
    private Float bottom;

    public final List<PointF> getPointList() {
        return this.mPointList;
    }
    /**
     * Holds the caller's list by reference, so updateLocationWithDiff moves these same PointF
     * objects in place.
     */
    private final List<PointF> mPointList;

    public Stroke(List<PointF> pointList) {
        this.mPointList = pointList;
    }

    /**
     * A brand-new stroke gets a fresh uuid, the placeholder xxxUuid "0" and the current time;
     * color and width stay 0 until set.
     */
    public static Stroke getInstance(List<PointF> pointList) {
        Stroke st = new Stroke(pointList);
        st.setUuid(createUuid());
        st.setXxxUuid("0");
        st.setUpdateTime(DataUtils.getNow());
        return st;
    }

    /**
     * Rebuilds a stroke from stored values. A null width or color keeps the default 0, and null
     * edges are left for lazy computation. isInGroup is unboxed, so it must not be null.
     */
    public static Stroke getInstance(
            List<PointF> pointList,
            String uuid,
            String xxxUuid,
            Boolean isInGroup,
            String groupUuid,
            Float width,
            Integer color,
            Float left,
            Float top,
            Float right,
            Float bottom,
            long updateTime,
            boolean removed,
            boolean doubleRemoved

    ) {
        Stroke st = new Stroke(pointList);
        st.setUuid(uuid);
        st.setXxxUuid(xxxUuid);
        st.setUpdateTime(updateTime);
        st.setRemoved(removed);
        st.setDoubleRemoved(doubleRemoved);

        st.setInGroup(isInGroup);
        st.setParentGroupUuid(groupUuid);
        if(width != null){
            st.setWidth(width);
        }
        if(color != null ){
            st.setColor(color);
        }
        st.setLeft(left);
        st.setTop(top);
        st.setRight(right);
        st.setBottom(bottom);
        return st;
    }

    public static Stroke getInstance(
            Node node,
            int color,
            float width,
            List<PointF> pointList) {
        // The stroke's xxxUuid is the node's uuid.
        return getInstance(node.getUuid(), color, width,pointList);
    }

    public static Stroke getInstance(
            String xxxUuid,
            int color,
            float width,
            List<PointF> pointList) {
        Stroke st = getInstance(pointList);
        st.setXxxUuid(xxxUuid);
        st.setColor(color);
        st.setWidth(width);
        return st;
    }

    /**
     * Copies the points into new PointF objects, so moving the copy leaves the source untouched.
     */
    public static Stroke createCopy(Stroke src) {
        return createCopy(src,
                copyPointList(src.getPointList()));
    }

    /**
     * The copy receives a new uuid from getInstance, then takes the source's update time in place
     * of now. The removed and doubleRemoved flags and the cached edges are not carried over.
     */
    public static Stroke createCopy(Stroke src, List<PointF> pointList) {
        Stroke dst = getInstance(pointList);
        dst.setXxxUuid(src.getXxxUuid());
        dst.setColor(src.getColor());
        dst.setWidth(src.getWidth());
        dst.setInGroup(src.isInGroup());
        dst.setParentGroupUuid(src.getParentGroupUuid());
        dst.setUpdateTime(src.getUpdateTime());
        return dst;
    }

    public final Stroke createCopy() {
        return createCopy(this);
    }

    /**
     * Copy point list as a new instance.
     *
     * @param pointList
     * @return [New PointF(.) x <number of point in pointList> ]
     * as a new instance.
     */
    private static List<PointF> copyPointList(List<PointF> pointList) {
        List<PointF> newPointList = new ArrayList<PointF>();
        for (PointF pt : pointList) {
            newPointList.add(new PointF(pt.x, pt.y));
        }
        return newPointList;
    }

    public final void updateColor(XMainData xmd,
                                  int color) {
        // The time is bumped and the field changed before save, so the written JSON and updateTime
        // reflect the new colour.
        updateUpdateTime();
        this.color = color;
        this.save(xmd);
    }


    public final void updateLocationWithDiff(
            XMainData xmd,
            float diffX, float diffY) {
        updateUpdateTime();
        // Each point is shifted in place; for example, (10, 20) offset by (5, -5) becomes (15,
        // 15).
        for (PointF pt : this.mPointList) {
            pt.offset(diffX, diffY);
        }
        // The cached edges and bounds describe the old positions, so they are cleared before
        // saving.
        resetLocation();
        this.save(xmd);
    }

    /**
     * Save to DB.
     *
     * @param xmd
     */
    public final void save(XMainData xmd) {
        // The existence check decides the path: update rewrites the meta and JSON columns, while
        // insert also writes the identity columns.
        final boolean exists = DataHelper.strokesExists(xmd, this, true);
        if (exists) {
            update(xmd);
        } else {
            insert(xmd);
        }
    }

    private void update(XMainData xmd) {
        update(xmd, this);
    }

    /**
     * Only the columns from createContentValues are changed, matched by uuid; uuid, xxxUuid,
     * dataType and status stay as inserted. A RemoteException is dropped, so a failed write is
     * silent.
     */
    private static void update(XMainData xmd, Stroke one) {

        ContentValues cv = createContentValues(one);

        String where = "uuid=?";
        String[] whereArgs = DataUtils.createStringArray(one.getUuid());

        try {
            ContentProviderClient cpc =
                    DataUtils.getContentProviderClient(xmd);
            cpc.update(
                    xmd.getUri(),
                    cv,
                    where ,
                    whereArgs);

        } catch (RemoteException e) {
        }
    }

    private void insert(XMainData xmd) {
        insert(xmd, this);
    }

    private static void insert(XMainData xmd, Stroke one) {

        ContentValues cv = createContentValues(one);

        // status is taken over from the page that owns the stroke
        String pageUuid = findPageUuid(xmd, one.getXxxUuid());

        // With no page found, the status falls back to 0.
        int status = findStatusValue(xmd, pageUuid);


        cv.put("status", status);
        cv.put("uuid" , one.getUuid());
        cv.put("dataType", one.getDataType());
        cv.put("xxxUuid", one.getXxxUuid());
        // Strokes are always inserted with nodeType 0 and an empty parentNodeUuid.
        cv.put("nodeType", 0);
        cv.put("parentNodeUuid", "");
        try {
            ContentProviderClient cpc =
                    DataUtils.getContentProviderClient(xmd);
            cpc.insert(xmd.getUri(), cv);

        } catch (RemoteException e) {
        }
    }


    /**
     * If JSON encoding throws, an unchecked exception is thrown and nothing is written.
     */
    private static ContentValues createContentValues(Stroke stroke) {
        ContentValues cv = new ContentValues();

        try {
            String json = StrokeJson.toJson(stroke);
            cv.put("json", json);
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
        cv.put("updateTime",
                stroke.getUpdateTime());


        if( !stroke.isInGroup()){
            cv.put("inGroup",0);//false
        }else{
            cv.put("inGroup",1);//true
        }
        // Never null, because the getter turns null into an empty string.
        cv.put("parentGroupUuid",stroke.getParentGroupUuid());

        // removed is encoded as 0 when not removed, 2 when removed and doubleRemoved, and 1 when
        // only removed; doubleRemoved alone still writes 0.
        if( !stroke.isRemoved()){
            cv.put("removed",0);//false
        }else{
            if(stroke.isDoubleRemoved() ){
                cv.put("removed",2);
            }else{
                cv.put("removed",1);//true
            }
        }
        return cv;

    }

    /**
     * Delete the strokes of the given xxxUuids, or mark them with status 999.
     *
     * @param xmd
     * @param nodeUuidList
     * @param type
     */
    public static void makeRemovedForever(XMainData xmd,
                                          List<String> nodeUuidList,
                                          RemovedForeverType type) {
        // Passes dataType 0, so only rows with that dataType whose xxxUuid is in the list are
        // affected.
        makeRemovedForever(xmd, nodeUuidList, type ,0);
    }


    /**
     * The array and list overloads both forward to StrokeUtils; the array versions are
     * package-private.
     */
    static void makeRemovedTrue(XMainData xmd, String[] uuidArray) {
        StrokeUtils.makeRemovedTrue(xmd ,uuidArray);
    }


    static void makeRemovedFalse(XMainData xmd, String[] uuidArray) {
        StrokeUtils.makeRemovedFalse(xmd ,uuidArray);
    }


    public static void makeRemovedTrue(XMainData xmd, List<String> uuidList) {
        StrokeUtils.makeRemovedTrue(xmd ,uuidList);
    }


    public static void makeRemovedFalse(XMainData xmd, List<String> uuidList) {
        StrokeUtils.makeRemovedFalse(xmd ,uuidList);
    }


    public static long getRowCount(XMainData xmd) {
        return DataHelper.getStrokesRowCount(xmd);
    }

    public static long getRowCount(XMainData xmd, Node node) {
        return DataHelper.getStrokesRowCount(xmd, node);
    }

    public static boolean exists(XMainData xmd, Stroke stroke) {
        return DataHelper.strokesExists(xmd, stroke);
    }

    public static List<String> getUuidList(XMainData xmd) {
        return DataHelper.getStrokesUuidList(xmd);
    }

    public static List<String> getUuidList(XMainData xmd, Node node) {
        return getUuidList( xmd, node, false);
    }

    public static List<String> getUuidList(XMainData xmd, Node node,boolean containsRemoved) {
        return DataHelper.getStrokesUuidList(xmd, node ,containsRemoved);
    }

    /**
     * Loads every stroke uuid first, then fetches each stroke by uuid one at a time and hands it
     * to the observer in list order. An empty list means the observer is never called.
     */
    public static void load(XMainData xmd, StrokeLoadObserver observer) {
        List<String> uuidList = getUuidList(xmd);

        int len = uuidList.size();
        for (int i = 0; i < len; i++) {

            String uuid = uuidList.get(i);

            // true only for the final index; for example, with 3 uuids only i == 2 reports last.
            final boolean last = i == len - 1 ? true : false;

            observer.loaded(load(xmd, uuid), last);
        }
    }

    /**
     * Load the strokes
     * that is in the node or
     * has some dependence on the node.
     *
     * @param xmd
     * @param node
     * @param callbacker
     */
    public static void loadStrokeList(XMainData xmd, Node node,
                                      IStrokeCallbacker callbacker) {
        StrokeUtils.loadStrokeList( xmd, node , callbacker);
    }


    public static void loadStrokeList(XMainData xmd, Node node,
                                      boolean containsRemoved,
                                      IStrokeCallbacker callbacker) {

        StrokeUtils.loadStrokeList( xmd, node, containsRemoved ,callbacker);
    }



    public static Stroke load(XMainData xmd, String uuid) {
        return StrokeUtils.load(xmd, uuid);
    }

    public static void eachStrokeUuidListInGroup(
            XMainData xmd , Group group
            , final UuidClosure closure){
        // A null group skips the query entirely, and the closure is never called.
        if(group !=null){
            eachStrokeUuidListInGroup(xmd,group.getUuid(),closure,false);
        }
    }

    public static void eachStrokeUuidListInGroup(
            XMainData xmd , String parentGroupUuid
            , final UuidClosure closure){
        eachStrokeUuidListInGroup(xmd,parentGroupUuid,closure,false);
    }

    /**
     * @param xmd
     * @param parentGroupUuid :Not must be existed.
     * @param closure
     * @param containsRemoved
     */
    public static void eachStrokeUuidListInGroup(
            XMainData xmd ,String parentGroupUuid , UuidClosure closure
            ,boolean containsRemoved){

        // A null group uuid yields no calls; an unknown uuid simply matches no rows.
        if(parentGroupUuid !=null){
            String[] columns = DataUtils.UUID_ARRAY;

            StringBuffer sb = new StringBuffer();
            // Without removed rows this builds "parentGroupUuid=? and dataType=0 and removed=0";
            // with containsRemoved the removed test is left off.
            sb.append("parentGroupUuid")
                    .append("=? and ");
            sb.append("dataType")
                    .append("=")
                    .append(0);
            if(!containsRemoved){
                sb.append(" and ");
                sb.append("removed")
                        .append("=0");
            }
            String selection = sb.toString();

            String[] selectionArgs = DataUtils.createStringArray(
                    parentGroupUuid);

            try {
                ContentProviderClient cpc =
                        DataUtils.getContentProviderClient(xmd);
                Cursor c = cpc.query( xmd.getUri(),
                        columns, selection, selectionArgs, null);
                if(c.moveToFirst()){
                    do{
                        // Passes the first requested column of each matching row, in cursor order.
                        closure.call(c.getString(0));
                    }while(c.moveToNext());
                }
                // The cursor is closed after the loop. A RemoteException skips the whole query
                // without notice.
                c.close();
            } catch (RemoteException e1) {
            }
        }
    }

    public static List<String> getStrokeUuidListInGroup(
            XMainData xmd , Group group){
        return getStrokeUuidListInGroup(xmd,group,false);
    }


    /**
     * @param xmd
     * @param group :May be null.
     * @param containsRemoved
     * @return
     */
    public static List<String> getStrokeUuidListInGroup(
            XMainData xmd , Group group , boolean containsRemoved){

        // Returned empty when group is null or no rows match.
        final List< String> uuidList = new ArrayList<String>();

        if(group !=null){
            UuidClosure closure= new UuidClosure() {
                @Override
                public void call(String uuid) {
                    uuidList.add(uuid);
                }
            };
            eachStrokeUuidListInGroup(xmd,group.getUuid(), closure, containsRemoved);
        }

        return uuidList;
    }

    public static List<Stroke>  _loadStrokeListInGroup(XMainData xmd, Group group){
        // group must be non-null, since its uuid is read directly; removed strokes are excluded.
        final List<Stroke> list = new ArrayList<Stroke>();
        loadStrokeListInGroup(xmd, group.getUuid(),
                new IStrokeCallbacker() {
                    @Override
                    public void call(Stroke stroke) {
                        list.add(stroke);
                    }
                });
        return list;
    }
    public static void loadStrokeListInGroup(
            XMainData xmd ,String parentGroupUuid
            ,IStrokeCallbacker callbacker){
        loadStrokeListInGroup(xmd,parentGroupUuid,false ,callbacker );
    }


    /**
     * @param xmd
     * @param parentGroupUuid :Not must be existed.
     * @param containsRemoved
     * @param callbacker
     */
    public static void loadStrokeListInGroup(
            XMainData xmd ,String parentGroupUuid , boolean containsRemoved
            ,IStrokeCallbacker callbacker){

        if(parentGroupUuid !=null){
            String[] columns = DataUtils.JSON_ARRAY;

            StringBuffer sb = new StringBuffer();
            sb.append("parentGroupUuid")
                    .append("=? and ");
            sb.append("dataType")
                    .append("=")
                    .append(0);
            if(!containsRemoved){
                sb.append(" and ");
                sb.append("removed")
                        .append("=0");
            }
            String selection = sb.toString();

            String[] selectionArgs = DataUtils.createStringArray(
                    parentGroupUuid);

            try {
                ContentProviderClient cpc =
                        DataUtils.getContentProviderClient(xmd);
                Cursor c = cpc.query( xmd.getUri(),
                        columns, selection, selectionArgs, null);
                if(c.moveToFirst()){
                    do{
                        String json = c.getString(0);
                        try {
                            // Rows whose JSON fails to parse are skipped, so the callback can fire
                            // fewer times than rows matched.
                            callbacker.call(StrokeJson.loadFromJson(json));
                        } catch (Exception e) {
                            // ignore
                        }
                    }while(c.moveToNext());
                }
                c.close();
            } catch (RemoteException e1) {
            }

        }
    }

}
