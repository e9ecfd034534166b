/*
 * Marks strokes as removed or restored by uuid, and reads stroke JSON rows through a content
 * provider. The removal helpers load each stroke, change its removed and doubleRemoved flags,
 * stamp one shared update time on it and save it. Removing a stroke that is already removed sets
 * doubleRemoved, and that flag then blocks any later restore. loadStrokeList passes each matching
 * row of one node to a callback, and load fetches one stroke, returning null when there is no row
 * or the query fails.
 */
package com.galvivel.app.mbpro.db.model;

import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.util.List;

class StrokeUtils {
    
    static void makeRemovedTrue(XMainData data,
            String[] strokeUuidList) {
        makeRemovedFalseOrTrue(data, strokeUuidList, false);
    }

    static void makeRemovedFalse(XMainData data,
            String[] strokeUuidList) {
        makeRemovedFalseOrTrue(data, strokeUuidList, true);
    }

    /**
     * The List overloads turn the list into an array and take the same path as the array
     * overloads.
     */
    static void makeRemovedTrue(XMainData data,
            List<String> strokeUuidList) {
        makeRemovedFalseOrTrue(
                data,
                strokeUuidList.toArray(new String[0]),
                false);
    }

    static void makeRemovedFalse(XMainData data,
            List<String> strokeUuidList) {
        makeRemovedFalseOrTrue(
                data,
                strokeUuidList.toArray(new String[0]),
                true);
    }

    /**
     * When makeFalse is true, the removed flag is cleared, and when it is false, the flag is set.
     * Example: a stroke removed twice gets doubleRemoved, so a later makeRemovedFalse neither
     * changes nor saves it.
     */
    private static void makeRemovedFalseOrTrue(XMainData data,
            String[] strokeUuidList, boolean makeFalse) {

        // An empty input returns before the clock is read, so nothing is saved.
        if (strokeUuidList.length == 0) {
            return;
        }

        // The time is read once, so every stroke in one batch gets the same update time.
        final long now = DataUtils.getNow();

        for (String it : strokeUuidList) {
            Stroke stroke = Stroke.load(data, it);
            boolean haveToUpdate = false;
            if (makeFalse) {
                // A stroke that has been removed twice stays removed and is not saved.
                if (!stroke.isDoubleRemoved()) {
                    stroke.setRemoved(false);
                    haveToUpdate = true;
                }
            } else {
                // This check runs before removed is set, so doubleRemoved reflects the state
                // before this call.
                if (stroke.isRemoved()) {
                    stroke.setDoubleRemoved(true);
                }
                stroke.setRemoved(true);
                haveToUpdate = true;
            }
            if (haveToUpdate) {
                stroke.setUpdateTime(now);
                stroke.save(data);
            }
        }
    }

    static void loadStrokeList(XMainData data,
            Node node, IStrokeCallbacker callbacker) {
        // Removed strokes are left out.
        loadStrokeList(data, node, false, callbacker);
    }

    /**
     * The query matches rows whose xxxUuid equals the node's uuid and whose dataType and inGroup
     * are both 0. The extra removed=0 filter is added only when containsRemoved is false.
     */
    static void loadStrokeList(XMainData data,
            Node node,boolean containsRemoved,
            IStrokeCallbacker callbacker) {

        String[] projection = DataUtils.JSON_ARRAY;
        StringBuffer sb = new StringBuffer();
        sb.append("xxxUuid").append("=?")
                .append(" and ")
                .append("dataType").append("=")
                .append(0)
                .append(" and ")
                .append("inGroup").append("=0");
        if(!containsRemoved){
            sb.append(" and ")
            .append("removed").append("=0");
        }
        String selection = sb.toString();
        String[] selectionArgs = {
                node.getUuid()
        };

        try {
            Cursor c = DataUtils.getContentProviderClient(data)
                    .query(data.getUri(),
                            projection,
                            selection,
                            selectionArgs,
                            null);
            if (c.moveToFirst()) {
                do {
                    // The first projected column holds the stroke JSON.
                    String json = c.getString(0);
                    // A parse or callback failure is dropped for that row only, so the remaining
                    // rows are still delivered.
                    try {
                        callbacker.call(StrokeJson.loadFromJson(json));
                    } catch (Exception ex) {
                    }
                } while (c.moveToNext());
            }
            c.close();

        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the first row matching the uuid and returns null if there is no row or any
     * exception occurs.
     */
    static Stroke load(XMainData data,String uuid){

        String[] projection = DataUtils.JSON_ARRAY;
        Stroke stroke = null;
        String[] selectionArgs = {
            uuid
        };
        try {
            Cursor c = DataUtils.getContentProviderClient(data)
                    .query(data.getUri(),
                         projection,
                         "uuid=?",
                         selectionArgs,
                         null);
            // The finally block closes the cursor even when parsing throws, and the outer catch
            // then leaves stroke null.
            try {
                if(c.moveToFirst()){
                    String json_ = c.getString(0);
                    stroke = StrokeJson.loadFromJson(json_);
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stroke;
    }

}
