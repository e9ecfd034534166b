/*
 * Tracks one pointer's drag of a node cell from startAction until finishAction or cancel.
 * startAction records the pointer id, the touch point, the cell's starting position and a snapshot
 * of its children. It also makes the background shift service prevent its default handling and
 * deselects any other selected cell. isRealNodeDragAction compares the cell's current position
 * with that start to decide whether the threshold was passed, and startActionReally then turns on
 * the controller's drag optimization. finishAction turns that off, releases the background service
 * and resets the drag state, so the instance is reused for the next drag.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.ArrayList;
import java.util.List;

public class NodeDragService{
    private INodeCell _nodeCell = null;
    private Integer _pointerId= null;
    private float _currentPtX = 0;
    private float _currentPtY = 0;
    private boolean _actionStarted = false;
    private boolean _canceled = false;
    private float _startNodePtX = 0;
    private float _startNodePtY = 0;
    private BackgroundShiftService _backgroundShiftService;
    private MapViewController mMapViewController;
    /**
     * Snapshot of the dragged cell's getAllChildren taken at startAction; the list is created once
     * and cleared rather than replaced, so getAllChildrenNodeList always hands out the same list
     * object.
     */
    private List<INodeCell> mAllChildrenNodeList;
    
    public final float getStartNodePtX(){ return _startNodePtX; }
    public final float getStartNodePtY(){ return _startNodePtY; }
    public final INodeCell getNodeCell(){ return _nodeCell; }
    public final Integer getPointerId(){ return _pointerId; }
    /**
     * Callers update this as the pointer moves; startAction seeds it with the touch position,
     * which is separate from the cell's start position.
     */
    public final void setCurrentPt(float x, float y){
        _currentPtX = x;
        _currentPtY = y;
    }
    public final float getCurrentPtX(){ return _currentPtX; }
    public final float getCurrentPtY(){ return _currentPtY; }
    public final List<INodeCell> getAllChildrenNodeList(){ 
        return mAllChildrenNodeList; 
    }

    public NodeDragService(MapViewController mapViewController){
        mMapViewController = mapViewController;
        mAllChildrenNodeList = new ArrayList<INodeCell>();
    }
    public final void startAction(MotionEvent me, int idx, 
            INodeCell nodeCell, BackgroundShiftService backgroundShiftService){
        _backgroundShiftService = backgroundShiftService;
        if( null != _backgroundShiftService ){
            _backgroundShiftService.setPreventDefault(true);
        }
        _nodeCell = nodeCell;
        _pointerId = me.getPointerId(idx);
        if( null != _nodeCell ){
            _startNodePtX = _nodeCell.getX();
            _startNodePtY = _nodeCell.getY();
        }
        _currentPtX = me.getX(idx);
        _currentPtY = me.getY(idx);
        // Cleared first so children from a previous drag are not kept when nodeCell is null.
        mAllChildrenNodeList.clear();
        if( null != nodeCell ){
            for(INodeCell aNc : nodeCell.getAllChildren()){
                mAllChildrenNodeList.add(aNc);
            }
        }
        final INodeCell selectedNodeCell = mMapViewController
                .getSelectedNodeCell();
        if( null != selectedNodeCell ){
            // Only a different selected cell is deselected; if the dragged cell is itself
            // selected, it stays selected.
            if( selectedNodeCell != _nodeCell ){
                selectedNodeCell.setSelected(false);
            }
        }
        _actionStarted = true;
    }
    private static int IKICHI_NODE_DRAG_DIFF_X = 10;
    private static int IKICHI_NODE_DRAG_DIFF_Y = 10;
    //
    // true if the node cell has moved farther than the threshold
    // from its start point.
    //
    public final boolean isRealNodeDragAction(){
        // Distance is measured on the cell's position, not the pointer's: start (100,100) with the
        // cell now at (106,111) gives 6 and 11, and 11 > 10 makes it a real drag. Each axis is
        // tested on its own, so a diagonal move of 10 on both axes does not count. Needs a cell
        // set by startAction.
        final float x = (_startNodePtX - _nodeCell.getX());
        final float y = (_startNodePtY - _nodeCell.getY());
        return (Math.abs(x) > IKICHI_NODE_DRAG_DIFF_X) || 
               (Math.abs(y) > IKICHI_NODE_DRAG_DIFF_Y);
    }
    public final void startActionReally(){
        mMapViewController.setOptimizeWhenDragNode(true);
    }
    public final boolean isActionStarted(){ return _actionStarted; }
    public final boolean isCanceled(){ return _canceled; }
    /**
     * The flag is set before finishAction, but finishAction sets it back to false at its end, so
     * isCanceled reads true only while that call runs.
     */
    public final void cancel(){
        _canceled = true;
        finishAction();
    }
    public final void finishAction(){
        _actionStarted = false;
        mMapViewController.setOptimizeWhenDragNode(false);

        if( null != _backgroundShiftService ){
            _backgroundShiftService.setPreventDefault(false);
        }
        _backgroundShiftService = null;
        _nodeCell = null;
        _pointerId = null;
        _currentPtX = 0;
        _currentPtY = 0;
        _startNodePtX = 0;
        _startNodePtY = 0;
        mAllChildrenNodeList.clear();
        _canceled = false; 
    }
}
