/*
 * Counts, tests for, and lists the uuids of stroke, group, node and page rows that share one
 * content-provider table, where each kind is told apart by its dataType value (0 strokes, 1
 * groups, 2 nodes, 3 pages). Every public method builds a SQL selection over the dataType,
 * removed, xxxUuid and inGroup columns, then queries xmd's ContentProviderClient at xmd.getUri().
 * Counts come from the cursor's row count, and lists collect the first projected column, which is
 * the uuid. Overloads without containsRemoved pass false, so by default only rows with removed=0
 * are seen. A RemoteException gives 0, false or an empty list rather than propagating.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    private static ContentProviderClient getContentProviderClient(final XMainData xmd) {
        return DataHelperUtils.getContentProviderClient(xmd);
    }

    /**
     * Runs the query and returns how many rows matched, closing the cursor first. sortOrder is not
     * forwarded, so the query always runs unsorted, which does not change the count.
     */
    private static int doQueryAndGetRowCount(final XMainData xmd,
                                             final String[] projection, final String selection,
                                             final String[] selectionArgs, final String sortOrder) {
        int retVal;
        try {
            final Cursor c = getContentProviderClient(
                    xmd).query(xmd.getUri(), projection, selection, selectionArgs, null);
            retVal = c.getCount();
            c.close();
        } catch (RemoteException e) {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Passes false, so only pages whose removed column is 0 are counted.
     */
    public static int getPagesRowCount(final XMainData xmd) {
        return getPagesRowCount(xmd, false);
    }

    /**
     * The selection is dataType=3, with AND removed=0 added unless containsRemoved is true; for
     * example, containsRemoved=false yields "dataType=3 AND removed=0".
     */
    public static int getPagesRowCount(final XMainData xmd,
                                       final boolean containsRemoved) {
        final String selection = DataHelperUtils.createSelection(
                3, containsRemoved);
        return doQueryAndGetRowCount(xmd,
                DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null, null);
    }

    public static int getStrokesRowCount(final XMainData xmd) {
        return getStrokesRowCount(xmd, false);
    }

    /**
     * Counts every stroke in the table (dataType 0), not just those of one node; the Node
     * overloads narrow it by xxxUuid.
     */
    public static int getStrokesRowCount(final XMainData xmd,
                                         final boolean containsRemoved) {
        final String selection = DataHelperUtils.createSelection(
                0, containsRemoved);
        return doQueryAndGetRowCount(xmd,
                DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null, null);
    }

    public static int getStrokesRowCount(final XMainData xmd, final Node node) {
        return getStrokesRowCount(xmd, node, false);
    }

    /**
     * Counts strokes whose xxxUuid equals the node's uuid. With containsRemoved=false the
     * selection becomes "dataType=0 and removed=0 and xxxUuid=?", with the node uuid bound to the
     * placeholder. No inGroup filter is applied here, while getStrokesUuidList for a node keeps
     * only inGroup=0, so this count can be larger than that list's size.
     */
    public static int getStrokesRowCount(final XMainData xmd,
                                         final Node node, final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID;
        final StringBuffer sb = new StringBuffer();
        sb.append("dataType").append("=");
        sb.append(0);
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        sb.append(" and ");
        sb.append("xxxUuid").append("=?");
        final String selection = sb.toString();
        // Binding the uuid through ? keeps it out of the SQL text; a null node throws
        // NullPointerException at getUuid().
        final String[] selectionArgs = DataHelperUtils.createUuidArray(node
                .getUuid());
        return doQueryAndGetRowCount(xmd, projection, selection,
                selectionArgs, null);
    }

    public static int getGroupsRowCount(final XMainData xmd) {
        return getGroupsRowCount(xmd, false);
    }

    /**
     * Counts every group row (dataType 1), with no inGroup or xxxUuid filter.
     */
    public static int getGroupsRowCount(final XMainData xmd,
                                        final boolean containsRemoved) {
        final String selection = DataHelperUtils.createSelection(
                1, containsRemoved);
        return doQueryAndGetRowCount(xmd,
                DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null, null);
    }

    public static int getGroupsRowCount(final XMainData xmd, final Node node) {
        return getGroupsRowCount(xmd, node, false);
    }

    /**
     * Counts a node's groups whose inGroup column is 0, which matches the filter in
     * getGroupsUuidList for the same node. The default selection is "dataType=1 and inGroup=0 and
     * removed=0 and xxxUuid=?".
     */
    public static int getGroupsRowCount(final XMainData xmd, final Node node,
                                        final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID_IN_GROIUP;
        final StringBuffer sb = new StringBuffer();
        sb.append("dataType").append("=");
        sb.append(1);
        sb.append(" and ");
        sb.append("inGroup").append("=0");
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        sb.append(" and ");
        sb.append("xxxUuid").append("=?");
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(node.getUuid());
        return doQueryAndGetRowCount(xmd, projection, selection, selectionArgs, null);
    }

    public static int getNodesRowCount(final XMainData xmd) {
        return getNodesRowCount(xmd, false);
    }

    /**
     * Counts every node row (dataType 2) across all pages.
     */
    public static int getNodesRowCount(final XMainData xmd,
                                       final boolean containsRemoved) {
        final String selection = DataHelperUtils.createSelection(
                2, containsRemoved);
        return doQueryAndGetRowCount(xmd,
                DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null, null);
    }

    public static int getNodesRowCount(final XMainData xmd, final Page page) {
        return getNodesRowCount(xmd, page, false);
    }

    /**
     * page must be non-null; only its uuid is passed on to the String overload.
     */
    public static int getNodesRowCount(final XMainData xmd, final Page page, final boolean containsRemoved) {
        return getNodesRowCount(xmd, page.getUuid(), containsRemoved);
    }

    /**
     * Counts nodes whose xxxUuid equals pageUuid. With containsRemoved=true the selection is just
     * "dataType=2 AND xxxUuid=?".
     */
    public static int getNodesRowCount(final XMainData xmd, final String pageUuid,
                                       final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID;

        final StringBuffer sb = new StringBuffer();
        sb.append("dataType").append("=")
                .append(2);
        if (!containsRemoved) {
            sb.append(" AND ");
            sb.append("removed").append("=0");
        }
        sb.append(" AND ");
        sb.append("xxxUuid").append("=?");
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(pageUuid);

        return doQueryAndGetRowCount(xmd, projection, selection,
                selectionArgs, null);
    }


    /**
     * Matches on uuid alone and ignores dataType, so pagesExists, strokesExists, groupsExists and
     * nodesExists all answer whether any row carries that uuid, whatever its kind. It returns true
     * when at least one row matches, and false on a RemoteException.
     */
    private static boolean exists(final XMainData xmd, final String uuid,
                                  final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_UUID_REMOVED;
        final StringBuffer sb = new StringBuffer();
        sb.append("uuid").append("=?");
        // With containsRemoved false, a row that exists but whose removed column is not 0 counts
        // as absent.
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(uuid);

        return doQueryAndGetRowCount(xmd, projection, selection,
                selectionArgs, null) > 0;
    }

    public static boolean pagesExists(final XMainData xmd, final String pageUuid) {
        return pagesExists(xmd, pageUuid, false);
    }

    public static boolean pagesExists(final XMainData xmd,
                                      final String pageUuid, final boolean containsRemoved) {
        return exists(xmd, pageUuid, containsRemoved);
    }

    public static boolean pagesExists(final XMainData xmd, final Page page) {
        return pagesExists(xmd, page, false);
    }

    public static boolean pagesExists(final XMainData xmd, final Page page,
                                      final boolean containsRemoved) {
        return pagesExists(xmd, page.getUuid(), containsRemoved);
    }

    public static boolean strokesExists(final XMainData xmd, final Stroke stroke) {
        return strokesExists(xmd, stroke, false);
    }

    public static boolean strokesExists(final XMainData xmd,
                                        final Stroke stroke, final boolean containsRemoved) {
        return exists(xmd, stroke.getUuid(), containsRemoved);
    }

    public static boolean groupsExists(final XMainData xmd, final Group group) {
        return groupsExists(xmd, group, false);
    }

    public static boolean groupsExists(final XMainData xmd, final Group group,
                                       final boolean containsRemoved) {
        return exists(xmd, group.getUuid(), containsRemoved);
    }

    public static boolean nodesExists(final XMainData xmd, final Node node) {
        return nodesExists(xmd, node, false);
    }

    public static boolean nodesExists(final XMainData xmd, final Node node,
                                      final boolean containsRemoved) {
        return exists(xmd, node.getUuid(), containsRemoved);
    }


    /**
     * Returns the uuids of pages with removed=0, in whatever order the provider returns them,
     * since no sort order is given.
     */
    public static List<String> getPagesUuidList(final XMainData xmd) {
        return getPagesUuidList(xmd, false);
    }

    /**
     * Delegates to DataHelperUtils.getUuidList with dataType 3; a provider error yields an empty
     * list.
     */
    public static List<String> getPagesUuidList(final XMainData xmd,
                                                final boolean containsRemoved) {
        return DataHelperUtils.getUuidList(xmd, 3,
                containsRemoved);
    }

    public static List<String> getStrokesUuidList(final XMainData xmd) {
        return getStrokesUuidList(xmd, false);
    }

    public static List<String> getStrokesUuidList(final XMainData xmd,
                                                  final boolean containsRemoved) {
        return DataHelperUtils.getUuidList(xmd, 0,
                containsRemoved);
    }

    public static List<String> getGroupsUuidList(final XMainData xmd) {
        return getGroupsUuidList(xmd, false);
    }

    public static List<String> getGroupsUuidList(final XMainData xmd,
                                                 final boolean containsRemoved) {
        return DataHelperUtils.getUuidList(xmd, 1,
                containsRemoved);
    }

    public static List<String> getNodesUuidList(final XMainData xmd) {
        return getNodesUuidList(xmd, false);
    }

    public static List<String> getNodesUuidList(final XMainData xmd,
                                                final boolean containsRemoved) {
        return DataHelperUtils.getUuidList(xmd, 2,
                containsRemoved);
    }

    public static List<String> getNodesUuidList(final XMainData xmd,
                                                final Page page) {
        return getNodesUuidList(xmd, page, false);
    }

    public static List<String> getNodesUuidList(final XMainData xmd,
                                                final Page page, final boolean containsRemoved) {
        return getNodesUuidList(xmd, page.getUuid(), containsRemoved);
    }

    /**
     * Lists the uuids of a page's nodes using the default selection "xxxUuid=? and dataType=2 and
     * removed=0". Column 0 of the projection is uuid, so c.getString(0) reads each node's uuid.
     */
    public static List<String> getNodesUuidList(final XMainData xmd,
                                                final String pageUuid, final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID;
        final StringBuffer sb = new StringBuffer();
        sb.append("xxxUuid").append("=?");
        sb.append(" and ");
        sb.append("dataType").append("=")
                .append(2);
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(pageUuid);
        final List<String> retVal = new ArrayList<String>();
        try {
            final Cursor c = getContentProviderClient(xmd).query(xmd.getUri(),
                    projection, selection, selectionArgs, null);
            // moveToFirst returns false on an empty result, which leaves retVal empty instead of
            // reading a missing row; the do-while then reads each row exactly once.
            if (c.moveToFirst()) {
                do {
                    retVal.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        } catch (RemoteException e) {

        }
        // This is also reached after a RemoteException from query; the list is then empty, because
        // query is the only call here that throws it.
        return retVal;
    }

    public static List<String> getStrokesUuidList(final XMainData xmd,
                                                  final Node node) {
        return getStrokesUuidList(xmd, node, false);
    }

    /**
     * node must be non-null; only its uuid is used.
     */
    public static List<String> getStrokesUuidList(final XMainData xmd,
                                                  final Node node, final boolean containsRemoved) {
        return getStrokesUuidList(xmd, node.getUuid(), containsRemoved);
    }

    /**
     * Lists stroke uuids directly under xxxUuid, where inGroup=0 leaves out strokes whose inGroup
     * column is nonzero. The default selection is "xxxUuid=? and dataType=0 and inGroup=0 and
     * removed=0".
     */
    public static List<String> getStrokesUuidList(final XMainData xmd,
                                                  final String xxxUuid, final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP;
        final StringBuffer sb = new StringBuffer();
        sb.append("xxxUuid").append("=?");
        sb.append(" and ");
        sb.append("dataType").append("=")
                .append(0);
        sb.append(" and ");
        sb.append("inGroup").append("=0");
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(xxxUuid);
        final List<String> retVal = new ArrayList<String>();
        try {
            final Cursor c = getContentProviderClient(xmd).query(xmd.getUri(),
                    projection, selection, selectionArgs, null);
            if (c.moveToFirst()) {
                do {
                    retVal.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        } catch (RemoteException e) {

        }
        return retVal;
    }

    public static List<String> getGroupsUuidList(final XMainData xmd,
                                                 final Node node) {
        return getGroupsUuidList(xmd, node, false);
    }

    public static List<String> getGroupsUuidList(final XMainData xmd,
                                                 final Node node, final boolean containsRemoved) {
        return getGroupsUuidList(xmd, node.getUuid(), containsRemoved);
    }

    /**
     * Has the same shape as the stroke list but uses dataType 1. With equal containsRemoved and
     * unchanged data, its size equals getGroupsRowCount for the same node, because both filter on
     * inGroup=0.
     */
    public static List<String> getGroupsUuidList(final XMainData xmd,
                                                 final String xxxUuid, final boolean containsRemoved) {
        final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP;
        final StringBuffer sb = new StringBuffer();
        sb.append("xxxUuid").append("=?");
        sb.append(" and ");
        sb.append("dataType").append("=")
                .append(1);
        sb.append(" and ");
        sb.append("inGroup").append("=0");
        if (!containsRemoved) {
            sb.append(" and ");
            sb.append("removed").append("=0");
        }
        final String selection = sb.toString();
        final String[] selectionArgs = DataHelperUtils.createUuidArray(xxxUuid);
        final List<String> retVal = new ArrayList<String>();
        try {
            final Cursor c = getContentProviderClient(xmd).query(xmd.getUri(),
                    projection, selection, selectionArgs, null);
            if (c.moveToFirst()) {
                do {
                    retVal.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        } catch (RemoteException e) {

        }
        return retVal;
    }

}
