/*
 * Finds the combined extent of a list of groups from each group's getBounds(): the smallest left
 * and top and the largest right and bottom. An empty list yields null.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.List;

public class XPointUtilsGo {
    /**
     * getBounds() is called once per group in each of the four methods, so a full extent takes
     * four passes over the list.
     */
    public static Float getLeft(final List<XGroup> groupList){
        Float l = null;
        for(final XGroup go : groupList){
            final float x = go.getBounds().left;
            if(l == null){
                l = x;
            } else {
                l = Math.min(l, x);
            }
        }
        return l;
    }
    public static Float getTop(final List<XGroup> groupList){
        Float t = null;
        for(final XGroup go : groupList){
            final float y = go.getBounds().top;
            if(t == null){
                t = y;
            } else {
                t = Math.min(t, y);
            }
        }
        return t;
    }
    /**
     * For groups whose bounds have right 50 and 90, this returns 90.
     */
    public static Float getRight(final List<XGroup> groupList){
        Float r = null;
        for(final XGroup go : groupList){
            final float x = go.getBounds().right;
            if(r == null){
                r = x;
            } else {
                r = Math.max(r, x);
            }
        }
        return r;
    }
    public static Float getBottom(final List<XGroup> groupList){
        Float b = null;
        for(final XGroup go : groupList){
            final float y = go.getBounds().bottom;
            if(b == null){
                b = y;
            } else {
                b = Math.max(b, y);
            }
        }
        return b;
    }
}
