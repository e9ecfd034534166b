/*
 * Finds the combined extent of a list of nodes from each node's getBounds(), that is, their
 * top-left boxes. Unlike the stroke and group helpers, an empty list gives 0 instead of null.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.List;

public class XPointUtilsNode {
    /**
     * Maps a missing result to 0, so these methods never return null even though the return type
     * is Float.
     */
    private static float fix(
            final Float v
    ){
        return v == null ? 0.0f : v.floatValue();
    }
    public static Float getLeft(final List<XNode> nodeList){
        Float l = null;
        for(final XNode no : nodeList){
            // For nodes with left 80 and 20, the minimum 20 is returned; with no nodes, fix turns
            // the null seed into 0.
            final float x = no.getBounds().left;
            if(l == null){
                l = x;
            } else {
                l = Math.min(l, x);
            }
        }
        return fix(l);
    }
    public static Float getTop(final List<XNode> nodeList){
        Float t = null;
        for(final XNode no : nodeList){
            final float y = no.getBounds().top;
            if(t == null){
                t = y;
            } else {
                t = Math.min(t, y);
            }
        }
        return fix(t);
    }
    public static Float getRight(final List<XNode> nodeList){
        Float r = null;
        for(final XNode no : nodeList){
            final float x = no.getBounds().right;
            if(r == null){
                r = x;
            } else {
                r = Math.max(r, x);
            }
        }
        return fix(r);
    }
    public static Float getBottom(final List<XNode> nodeList){
        Float b = null;
        for(final XNode go : nodeList){
            final float y = go.getBounds().bottom;
            if(b == null){
                b = y;
            } else {
                b = Math.max(b, y);
            }
        }
        return fix(b);
    }

}
