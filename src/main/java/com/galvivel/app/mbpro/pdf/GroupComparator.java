/*
 * Orders groups by ascending priority, returning only the sign of the difference.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.XGroup;

import java.util.Comparator;

class GroupComparator implements Comparator<XGroup> {

    @Override
    public final int compare(XGroup o1, XGroup o2) {
        final int i = o1.getPriority() - o2.getPriority();

        // Collapses the difference to -1, 0 or 1.
        return (i<0)?-1:(i==0)?0:1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the same comparator instance counts as equal.
        return this == obj;
    }
}
