/*
 * Walks a group and its nested subgroups depth-first and hands every stroke found to a callback.
 * At each level, subgroups are sorted by priority and visited before the group's own strokes, so
 * the most deeply nested strokes come out first. Strokes are forwarded as they are found, not
 * collected.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XStroke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultStrokeCollector {
    private static GroupComparator GC = new GroupComparator();

    private IPage mPage;

    DefaultStrokeCollector(IPage page) {
        this.mPage = page;
    }

    public final void proc(XGroup group, IStrokeCallbacker ob) {
        final DummyList list = new DummyList(ob);
        recur(group, list);
    }

    private void recur(XGroup group, DummyList strokeList) {
        final List<XGroup> list = new ArrayList<XGroup>();
        mPage.findGroupInTheGroup(group.getUuid(), new IGroupCallbacker() {
            @Override
            public void call(XGroup group) {
                list.add(group);
            }
        });
        // Sibling subgroups are visited in ascending priority.
        Collections.sort(list, GC);

        for (XGroup subGroup : list) {
            recur(subGroup, strokeList);
        }

        // Runs after all subgroups, so this group's own strokes are emitted after those of its
        // nested groups.
        mPage.findStrokeInTheGroup(group.getUuid(), new IStrokeCallbacker() {
            @Override
            public void call(XStroke stroke) {
                strokeList.add(stroke);
            }
        });
    }
}
