/*
 * Walks a group tree depth first and hands every stroke to a DummyList built around the observer.
 * The child groups of each group are loaded through the closure, sorted with GroupComparator and
 * visited before the group's own strokes are added, so the strokes of nested groups come before
 * those of their parent.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DefaultStrokeCollector {

	private final StrokeCollectorClosure mCl;

	DefaultStrokeCollector(StrokeCollectorClosure cl) {
		mCl = cl;
	}

	final void proc(IGroupForCell group, IDefaultStrokeCollectorObserver ob) {
		DummyList list = new DummyList(ob);
		recur(group, list);
	}

	private final void recur(IGroupForCell group, final DummyList list) {
		// The child groups are gathered into a list first so that they can be sorted before the
		// recursion starts.
		final List<IGroupForCell> retGroupList = new ArrayList<IGroupForCell>();
		mCl.loadGroupListInGroup(group, new IGroupCallbacker() {

			@Override
			public void call(Group g) {
				retGroupList.add(g);
			}
		});
		Collections.sort(retGroupList, GC);
		for (IGroupForCell childGroup : retGroupList) {
			recur(childGroup, list);
		}
		mCl.loadStrokeListInGroup(group, new IStrokeCallbacker() {

			@Override
			public void call(Stroke st) {
				list.add(st);
			}
		});
	}

	/**
	 * One comparator instance is shared by all collectors because it holds no per-call state.
	 */
	private static Comparator<IGroupForCell> GC = new GroupComparator();

}
