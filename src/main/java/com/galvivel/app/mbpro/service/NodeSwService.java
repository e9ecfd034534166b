/*
 * Holds the state of a node-switching gesture for one pointer. startAction marks the cell as under
 * switching and makes the background shift service prevent its default handling. It also records
 * the pointer id, position and the node's branch color, and builds a list of UUIDs that are
 * rejected as switch targets. Callers move the point through setX and setY while the gesture runs.
 * finishAction or cancel clears the switching mark and the background flag and resets the pointer
 * state.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class NodeSwService{
    private boolean _actionStarted = false;
    private boolean _canceled = false;
    private INodeCell _nodeCell = null;
    private Integer _pointerId = null;
    private float _x = 0;
    private float _y = 0;
    private int _branchColor;
    private List<String> _rejectUuidList;

    /**
     * Rejected UUIDs are the cell's own node, its parent's node and the node of each cell from
     * getAllChildren; a null cell gives an empty list.
     */
    private static List<String> createRejectUuidList(INodeCell nodeCell){
        List<String> rejectTargetUuidList = new ArrayList<String>();
        if( null != nodeCell ){
            rejectTargetUuidList.add(nodeCell.getNode().getUuid());
        }
        if( null != nodeCell ){
            // A missing parent raises NodeCellNotFoundException, which is swallowed so the list
            // still gets the node itself and its children.
            try{
                INodeCell parent = nodeCell.getParentNodeCell();
                if( null != parent ){
                    rejectTargetUuidList.add(parent.getNode().getUuid());
                }
            } catch(NodeCellNotFoundException e){
            }
        }
        if( null != nodeCell ){
            for(INodeCell aNc : nodeCell.getAllChildren()){
                rejectTargetUuidList.add(aNc.getNode().getUuid());
            }
        }
        return rejectTargetUuidList;
    }
    
    public final INodeCell getNodeCell(){ return _nodeCell; }
    public final Integer getPointerId(){ return _pointerId; }
    public final void setX(float x){ _x = x; }
    public final float getX(){ return _x; }
    public final void setY(float y){ _y = y; }
    public final float getY(){ return _y; }
    public final int getBranchColor(){ return _branchColor; }

    public NodeSwService(){
    }
    public final List<String> getRejectUuidList(){
        return _rejectUuidList;
    }
    private BackgroundShiftService _backgroundShiftService;
    public final void startAction(MotionEvent me, int idx, 
            INodeCell nodeCell, BackgroundShiftService backgroundShiftService){
        _backgroundShiftService = backgroundShiftService;
        if( null != _backgroundShiftService ){
            _backgroundShiftService.setPreventDefault(true);
        }
        _nodeCell = nodeCell;
        if( null != _nodeCell ){
            _nodeCell.setUnderNodeSwitching(true);
        }
        // Rebuilt on every start; finishAction does not clear it, so getRejectUuidList keeps
        // returning the last gesture's list.
        _rejectUuidList = createRejectUuidList(nodeCell);
        _pointerId = me.getPointerId(idx);
        _x = me.getX(idx);
        _y = me.getY(idx);
        if( null != _nodeCell ){
            // Read only when a cell is given; with null the value from the previous gesture
            // remains.
            _branchColor = _nodeCell.getNode().getBranchColor();
        }
        _actionStarted = true;
    }
    public final boolean isActionStarted(){ return _actionStarted; }
    public final boolean isCanceled(){ return _canceled; }
    public final void cancel(){
        _canceled = true;
        finishAction();
    }
    public final void finishAction(){
        _actionStarted = false;
        if( null != _backgroundShiftService ){
            _backgroundShiftService.setPreventDefault(false);
        }
        _backgroundShiftService = null;
        // Clears the switching mark set in startAction before the reference is dropped.
        if( null != _nodeCell ){
            _nodeCell.setUnderNodeSwitching(false);
        }
        _nodeCell = null;
        _pointerId = null;
        _x = 0;
        _y = 0;
        _canceled = false;
    }
}
