/*
 * Computes the bounding extent of a list of nodes by taking, for each side, the smallest left or
 * top and the largest right or bottom among the nodes' bounds. Each getter folds over the list on
 * its own, and an empty list gives 0 for that side.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtilsNode {

    /**
     * Turns the "no node seen" marker into 0. An empty list therefore reports 0 and not null.
     */
    private static float fix(final Float d) {
        return d == null ? 0f : d;
    }

    /**
     * The first node seeds the running value and each later node can only lower it. For lefts 5, 2
     * and 8 the result is 2.
     */
    public static Float getLeft(final List<Node> nodeList) {
        Float x = null;
        for (final Node it : nodeList) {
            final float v = it.getBounds().left;
            if (x == null) {
                x = v;
            } else {
                x = Math.min(x, v);
            }
        }
        return fix(x);
    }

    public static Float getTop(final List<Node> nodeList) {
        Float x = null;
        for (final Node it : nodeList) {
            final float v = it.getBounds().top;
            if (x == null) {
                x = v;
            } else {
                x = Math.min(x, v);
            }
        }
        return fix(x);
    }

    /**
     * Mirrors getLeft but keeps the maximum. For rights 5, 2 and 8 the result is 8.
     */
    public static Float getRight(final List<Node> nodeList) {
        Float x = null;
        for (final Node it : nodeList) {
            final float v = it.getBounds().right;
            if (x == null) {
                x = v;
            } else {
                x = Math.max(x, v);
            }
        }
        return fix(x);
    }

    public static Float getBottom(final List<Node> nodeList) {
        Float x = null;
        for (final Node it : nodeList) {
            final float v = it.getBounds().bottom;
            if (x == null) {
                x = v;
            } else {
                x = Math.max(x, v);
            }
        }
        return fix(x);
    }
}
