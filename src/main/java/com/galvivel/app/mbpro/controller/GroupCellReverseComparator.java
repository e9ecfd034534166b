/*
 * Reverses GroupCellComparator, ordering group cells from highest priority to lowest.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.IGroupCell;

/**
 * グループセル比較用のComparatorです。
 * <p>
 * IGroupCellオブジェクト同士のプライオリティを利用した比較ができます。
 * (逆順になります)
 * </p>
 * 
 */
class GroupCellReverseComparator extends GroupCellComparator {

    @Override
    public final int compare(IGroupCell o1, IGroupCell o2) {
        // Negating the normalized -1, 0 or 1 result cannot overflow; priorities 3 and 7 now give
        // 1.
        return super.compare(o1, o2) * -1;
    }

}
