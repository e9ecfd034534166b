/*
 * For each stroke cell in the given list, converts its bounds from virtual to device coordinates
 * with the editor's canvas matrix and object translation. Every point of the group service's
 * stroke is then tested against that rectangle. Matching cells are gathered first and handed to
 * the collector only after all tests finish.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;

//
// collects stroke cells whose device bounds contain a point
// of the group service's stroke
//
class XStrokeCellCollectionService {
    private final List<IStrokeCell> mStrokeCellList;
    private final BaseEditorViewController mEditorViewController;
    private final GroupService mGroupService;
    /**
     * Reused by virtualToDevice for every cell, so each returned rectangle holds only until the
     * next call.
     */
    private final RectF mReuseRect;

    XStrokeCellCollectionService(GroupService groupService,
            BaseEditorViewController editorViewController,
            List<IStrokeCell> strokeCellList){
        mGroupService = groupService;
        mEditorViewController = editorViewController;
        mStrokeCellList = strokeCellList;
        mReuseRect = new RectF();
    }
    private RectF virtualToDevice(IStrokeCell strokeCell){
        final ICanvasMatrix cm = mEditorViewController.getCanvasMatrix();
        final ObjectTranslation ot = cm.getObjectTranslation();
        final RectF r = cm.virtualToDevice(strokeCell.getBounds(ot));
        mReuseRect.set(r.left, r.top, r.right, r.bottom);
        return mReuseRect;
    }
    public final void proc(XStrokeCellCollector col){
        final List<IStrokeCell> targetList = new ArrayList<IStrokeCell>();
        for(IStrokeCell strokeCell : mStrokeCellList){
            final RectF r = virtualToDevice(strokeCell);
            for(PointF pt : mGroupService.getStroke().getPointList()){
                // A cell is added once for every stroke point inside its rectangle, so the
                // collector can be called several times for the same cell.
                if( r.contains(pt.x, pt.y) ){
                    targetList.add(strokeCell);
                }
            }
        }
        // Callbacks run only after every cell has been tested, in list order.
        for(IStrokeCell stCell : targetList){
            col.call(stCell);
        }
    }
}
