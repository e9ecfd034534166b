/*
 * Cuts a list of strings into consecutive chunks of mSplitSize and hands each chunk, in order, to
 * the observer. proc reports the first chunk, then recurses on the remainder, so seven items with
 * size 3 give calls with 3, 3 and 1 items.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.ArrayList;
import java.util.List;

class ListSplit {

	private final int mSplitSize;
	private final ListSplitObserver mOb;

	ListSplit(final int splitSize, final ListSplitObserver ob) {
		this.mSplitSize = splitSize;
		this.mOb = ob;
	}

	/**
	 * A list shorter than the split size is returned as is, not copied.
	 */
	private final List<String> first(List<String> list) {
		if (list.size() >= mSplitSize) {
			List<String> newList = new ArrayList<String>();
			for (int i = 0; i < mSplitSize; i++) {
				newList.add(list.get(i));
			}
			list = newList;
		}
		return list;
	}

	private final List<String> rest(final List<String> list) {
		List<String> newList;
		if (list.size() < mSplitSize) {
			newList = new ArrayList<String>();
		} else {
			newList = new ArrayList<String>();
			for (int i = mSplitSize; i < list.size(); i++) {
				newList.add(list.get(i));
			}
		}
		return newList;
	}

	private void callback(final List<String> list) {
		if (list.size() > 0) {
			mOb.call(list);
		}
	}

	/**
	 * An empty list makes no call; recursion depth grows with the chunk count.
	 */
	public final void proc(final List<String> list) {
		if (list.size() >= 1) {
			callback(first(list));
			proc(rest(list));
		}
	}
}
