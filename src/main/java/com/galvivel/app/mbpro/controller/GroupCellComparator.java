/*
 * Orders group cells by their group's priority, lowest first, and treats equal priorities as
 * equal.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Comparator;

/**
 * グループセル比較用のComparatorです。
 * <p>
 * IGroupCellオブジェクト同士のプライオリティを利用した比較ができます。
 * </p>
 * 
 */
class GroupCellComparator implements Comparator<IGroupCell> {

    @Override
    public int compare(IGroupCell o1, IGroupCell o2) {
        int d = o1.getGroup().getPriority() - o2.getGroup().getPriority();
        // The difference is reduced to -1, 0 or 1: priorities 3 and 7 give -4, so -1.
        return d < 0 ? -1 : d == 0 ? 0 : 1;
    }

    /**
     * このクラスの実装は同一のオブジェクトの参照比較のみを行うように
     * 封印します。
     */
    @Override
    public final boolean equals(Object obj) {
        return (this == obj);
    }

}
