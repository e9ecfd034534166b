/*
 * Keeps the editor's in-memory stroke and group cells in step with model changes, and caches
 * sorted views of the group cells. Stroke cells and group cells sit in maps keyed by UUID.
 * Creation, removal, recovery and paste callbacks add or drop entries, and most of them then ask
 * the board view for an optimized redraw. Recovery and restore calls load each entity by
 * submitting LoadStrokeTask or LoadGroupTask to the view's database executor and blocking on the
 * result. The group map's change listener marks two cached sorted lists stale so they are rebuilt
 * on the next read, and a temporary group cell, when present, is put at the front of what those
 * reads return.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.UuidClosure;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.GroupCell;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.StrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

abstract class AbstractBaseEditorViewController
        extends BackgroundShiftControllerForEditor
        implements IBaseEditorViewController, IBaseEditorViewControllerForCmd
        , IModeController
{
    /**
     * Defaults to false, and the superclass scroll handler refuses to shift the background while
     * it is false, so a subclass must enable it before two-finger panning works.
     */
    private boolean operationEnabled;
    @Override
    public final boolean isOperationEnabled() {
        return operationEnabled;
    }
    public final void setOperationEnabled(boolean enabled) {
        this.operationEnabled = enabled;
    }
    /**
     * getStrokeCellMap returns this same live map, so every caller adds to and removes from one
     * shared instance.
     */
    private final Map<String, IStrokeCell> mStrokeCellMap
        = new ConcurrentHashMap<String, IStrokeCell>();
    @Override
    public final Map<String, IStrokeCell> getStrokeCellMap() {
        return mStrokeCellMap;
    }

    /**
     * Holds group cells keyed by group UUID. Its listener calls resetSortedGroupCellLists, so both
     * sorted caches are rebuilt on their next read.
     */
    private final GroupCellMap<String, IGroupCell> mGroupCellMap
        = new GroupCellMap<>(
                new IGroupCellMapChangeListener() {
                    @Override
                    public final void changed() {
                        AbstractBaseEditorViewController.this.resetSortedGroupCellLists();
                    }
        });
    @Override
    public final Map<String, IGroupCell> getGroupCellMap() {

        return mGroupCellMap;
    }

    private TmpGroupCell tmpGroupCell;
    @Override
    public final IGroupCell getTmpGroupCell() { return tmpGroupCell; }
    /**
     * A null argument only drops the reference, with no selection change and no event.
     * clearTmpGroupCell adds the event for that case.
     */
    protected final void setTmpGroupCell(TmpGroupCell cell) {
        tmpGroupCell = cell;
        if ( tmpGroupCell != null) {
            /* **************************************************
             * TmpGroupCell が設定されるときは問答無用で
             * GroupCell を選択解除し、TmpGroupCellを選択状態にさせる。
             * ************************************************** */
                clearGroupCellSelection();
                tmpGroupCell.setSelected(true);
                fireGroupSelectionStateChangeEvent();
        }
    }
    protected final void clearTmpGroupCell() {
        setTmpGroupCell(null);
        // The event is fired here because setTmpGroupCell(null) skips its own notification.
        fireGroupSelectionStateChangeEvent();
    }

    protected abstract void clearGroupCellSelection();
    protected abstract void fireGroupSelectionStateChangeEvent();

    AbstractBaseEditorViewController(BaseBoardView mainView) {
        super(mainView);
    }

    /**
     * Both flags start false and the lists start empty, so the caches hold nothing until
     * resetSortedGroupCellLists has run at least once.
     */
    private boolean haveToUpdateSortedGroupCellList;
    private boolean haveToUpdateSortedGroupCellReverseList;
    private final List<IGroupCell> mSortedGroupCellList = new ArrayList<>();
    private final List<IGroupCell> mSortedGroupCellReverseList = new ArrayList<>();
    protected final void resetSortedGroupCellLists() {
        haveToUpdateSortedGroupCellList = true;
        haveToUpdateSortedGroupCellReverseList = true;
    }

    private static Comparator<IGroupCell> GCC = new GroupCellComparator();
    private static Comparator<IGroupCell> GCC_REVERSE = new GroupCellReverseComparator();

    /**
     * The flag is cleared before the rebuild, so a reset that arrives during the copy marks the
     * list stale again. With a temporary cell, a fresh copy is returned with it at index 0: map
     * {A, B} plus temporary T gives [T, A, B], with A and B in GCC order. Without one, callers get
     * the cached list itself.
     */
    protected final List<IGroupCell> getSortedGroupCellList() {
        if(haveToUpdateSortedGroupCellList) {
            haveToUpdateSortedGroupCellList = false;
            synchronized(mSortedGroupCellList) {
                mSortedGroupCellList.clear();
                for ( Map.Entry<String, IGroupCell> ent : getGroupCellMap().entrySet()) {
                    mSortedGroupCellList.add(ent.getValue());
                }
                Collections.sort(mSortedGroupCellList, GCC);
            }
        }
        IGroupCell tmpGroupCell = getTmpGroupCell();
        return(
            tmpGroupCell != null ?
                createGroupCellList(mSortedGroupCellList, tmpGroupCell) : mSortedGroupCellList);
    }
    /**
     * This is the same rebuild as getSortedGroupCellList, but sorted with GCC_REVERSE. The
     * temporary cell still goes at index 0, not at the end.
     */
    protected final List<IGroupCell> getSortedGroupCellReverseList() {
        if(haveToUpdateSortedGroupCellReverseList) {
            haveToUpdateSortedGroupCellReverseList = false;
            synchronized(mSortedGroupCellReverseList) {
                mSortedGroupCellReverseList.clear();
                for ( Map.Entry<String, IGroupCell> ent : getGroupCellMap().entrySet()) {
                    mSortedGroupCellReverseList.add(ent.getValue());
                }
                Collections.sort(mSortedGroupCellReverseList, GCC_REVERSE);
            }
        }
        IGroupCell tmpGroupCell = getTmpGroupCell();
        return(
            tmpGroupCell != null ?
                createGroupCellList(mSortedGroupCellReverseList, tmpGroupCell) :
                mSortedGroupCellReverseList);
    }
    /**
     * The copy keeps the shared cached list unchanged when the extra cell is inserted.
     */
    private static List<IGroupCell> createGroupCellList(List<IGroupCell> baseList, IGroupCell groupCellToAdd) {
        List<IGroupCell> list = new ArrayList<>(baseList);
        list.add(0, groupCellToAdd);
        return list;
    }

    /* **************************************************
     * Optimize関係
     * ************************************************** */
    private boolean optimizeWhenZoom;
    /**
     * Set only while a scale gesture that the superclass accepted is in progress. onScaleBegin and
     * onScaleEnd maintain it.
     */
    public boolean isOptimizeWhenZoom() { return optimizeWhenZoom; }
    public void setOptimizeWhenZoom(boolean enabled) { optimizeWhenZoom = enabled; }
    private boolean optimizeWhenDragGroup;
    public boolean isOptimizeWhenDragGroup() { return optimizeWhenDragGroup; }
    public void setOptimizeWhenDragGroup(boolean enabled) { optimizeWhenDragGroup = enabled; }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean result = super.onScaleBegin(detector);
        if (result) {
            optimizeWhenZoom = true;
        }
        return result;
    }
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // Cleared unconditionally, even if onScaleBegin had declined the gesture.
        optimizeWhenZoom = false;
    }

    /**
     * Walks the UUIDs of every stroke and nested group contained in the given group and removes
     * their cells. After this, those members are no longer held as separate cells once the group's
     * own cell is added.
     */
    protected final void removeStrokeCellsAndGroupCellsInGroup(final Group group) {
        final XMainData mainData = getMainView().getMainData();
        Stroke.eachStrokeUuidListInGroup(
                mainData, group
                , new UuidClosure() {
                    @Override
                    public final void call(final String uuid) {
                        mStrokeCellMap.remove(uuid);
                    }
                });
        Group.eachGroupUuidListInGroup(
                mainData, group
                , new UuidClosure() {
                    @Override
                    public final void call(final String uuid) {
                        mGroupCellMap.remove(uuid);
                    }
                });
    }

    @Override
    public final void strokeRecovered(List<String> strokeUuidList) {
        final int size = strokeUuidList.size();
        if (size>=1) {
            BaseBoardView mainView = getMainView();
            ExecutorService dbs = mainView.getDbService();
            IDataSource ds = mainView.getDataSource();
            Map<String, IStrokeCell> myStrokeCellMap = getStrokeCellMap();
            List<IStrokeCell> strokeCellList = new ArrayList<IStrokeCell>();
            for ( String strokeUuid : strokeUuidList) {
                try {
                    Stroke stroke
                        = dbs.submit(
                                new LoadStrokeTask(ds, strokeUuid)).get();
                    if (stroke != null) {
                        IStrokeCell newStrokeCell = new StrokeCell(stroke);
                        myStrokeCellMap.put(stroke.getUuid(), newStrokeCell);
                        strokeCellList.add(newStrokeCell);
                    }
                }catch(InterruptedException ex){
                    // This restores the interrupt flag for callers. The loop stops, but the
                    // strokes loaded so far still form the temporary group below.
                    Thread.currentThread().interrupt();
                    break;
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            setTmpGroupCell(
                    TmpGroupCell.getInstanceFromStrokeCellList(strokeCellList));
            mainView.doDrawAsOptimized();
        }
    }

    @Override
    public final void pastedTmpGroupCellWhenExec(List<Stroke> strokeList) {
        List<IStrokeCell> strokeCellList = new ArrayList<IStrokeCell>();
        for ( Stroke newStroke : strokeList) {
            IStrokeCell newStrokeCell = new StrokeCell(newStroke);
            strokeCellList.add(newStrokeCell);
            getStrokeCellMap().put(newStroke.getUuid(), newStrokeCell);
        }

        // Clearing first fires a deselection event, and the following setTmpGroupCell fires
        // another for the new selection.
        clearTmpGroupCell();

        setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(strokeCellList));
        getMainView().doDrawAsOptimized();
    }
    @Override
    public final void pastedTmpGroupCellWhenUndo(List<String> strokeUuidList) {
    }
    @Override
    public final void pastedTmpGroupCellWhenRedo(List<String> strokeUuidList) {
        List<IStrokeCell> strokeCellList = new ArrayList<IStrokeCell>();
        for ( String strokeUuid : strokeUuidList) {
            strokeCellList.add(getStrokeCellMap().get(strokeUuid));
        }

        clearTmpGroupCell();

        setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(strokeCellList));
        getMainView().doDrawAsOptimized();
    }

    @Override
    public final void newStrokeCreated(Stroke newStroke) {
        IStrokeCell newStrokeCell = new StrokeCell(newStroke);
        getStrokeCellMap().put(newStroke.getUuid(), newStrokeCell);
        getMainView().doDrawAsOptimized();
    }

    @Override
    public final void strokeRemoved(List<String> strokeUuidList) {
        // Outside classic mode, a removal also drops the current temporary group selection.
        if (!isClassicEditorMode()) {
            clearTmpGroupCell();
        }

        Map<String, IStrokeCell> myStrokeCellMap = getStrokeCellMap();
        for ( String uuid : strokeUuidList) {
            IStrokeCell strokeCell = findStrokeCell(uuid);
            if (strokeCell != null) {
                myStrokeCellMap.remove(uuid);
            }
        }
        getMainView().doDrawAsOptimized();
    }
    /**
     * Does a linear scan comparing each key with equals and returns the first match. It returns
     * null when no key matches, including when strokeUuid is null.
     */
    public final IStrokeCell findStrokeCell(String strokeUuid) {
        IStrokeCell strokeCell = null;
        Map<String, IStrokeCell> myStrokeCellMap = getStrokeCellMap();
        for (Map.Entry<String, IStrokeCell> ent : myStrokeCellMap.entrySet()) {
            final String key = ent.getKey();
            if (key.equals(strokeUuid)) {
                strokeCell = ent.getValue();
                break;
            }
        }
        return strokeCell;
    }
    @Override
    public final void strokeRemoved(Stroke stroke) {
        final List<String> strokeUuidList = new ArrayList<String>();
        strokeUuidList.add(stroke.getUuid());
        strokeRemoved(strokeUuidList);
    }

    /**
     * Loads strokes the same way strokeRecovered does, but does not change the temporary group and
     * does not redraw. An interrupt stops the loop with the flag restored, and other failures are
     * logged and skipped.
     */
    protected final void restoreStrokes(List<String> strokeUuidList) {
        BaseBoardView mainView = getMainView();
        ExecutorService dbs = mainView.getDbService();
        IDataSource ds = mainView.getDataSource();
        Map<String, IStrokeCell> myStrokeCellMap = getStrokeCellMap();
        for ( String strokeUuid : strokeUuidList) {
            try {
                final Stroke s = dbs.submit(
                        new LoadStrokeTask(ds, strokeUuid)).get();
                if (s != null) {
                    myStrokeCellMap.put(s.getUuid(), new StrokeCell(s));
                }
            }catch(InterruptedException ex){
                Thread.currentThread().interrupt();
                break;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * Group counterpart of restoreStrokes. Unlike groupRecovered, it does not remove the member
     * cells and does not redraw.
     */
    protected final void restoreGroups(List<String> groupUuidList) {
        BaseBoardView mainView = getMainView();
        ExecutorService dbs = mainView.getDbService();
        IDataSource ds = mainView.getDataSource();
        Map<String, IGroupCell> myGroupCellMap = getGroupCellMap();
        for ( String groupUuid : groupUuidList) {
            try {
                final Group g
                    = dbs.submit(
                            new LoadGroupTask(ds, groupUuid)).get();
                if (g != null) {
                    myGroupCellMap.put(g.getUuid(), new GroupCell(g));
                }
            }catch(InterruptedException ex){
                Thread.currentThread().interrupt();
                break;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * The member cells are removed before the group cell is added. Any failure, including during
     * the redraw, is logged and not rethrown.
     */
    @Override
    public final void groupRecovered(String groupUuid) {
        BaseBoardView mainView = getMainView();
        try {
            final Group group
                = mainView.getDbService().submit(
                        new LoadGroupTask(mainView.getDataSource(), groupUuid)).get();

            if (group != null) {
                removeStrokeCellsAndGroupCellsInGroup(group);
                getGroupCellMap().put(group.getUuid(), new GroupCell(group));
            }
            // The redraw runs even when the group is not found.
            mainView.doDrawAsOptimized();
        }catch(InterruptedException ex){
            Thread.currentThread().interrupt();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void newGroupCreated(Group group) {
        removeStrokeCellsAndGroupCellsInGroup(group);
        getGroupCellMap().put(group.getUuid(), new GroupCell(group));
        getMainView().doDrawAsOptimized();
    }

    @Override
    public final void pastedGroupCreated(Group group) {
        getGroupCellMap().put(group.getUuid(), new GroupCell(group));
        getMainView().doDrawAsOptimized();
    }

    /* **************************************************
     * ClassicMode
     * ************************************************** */
    @Override
    public abstract boolean isClassicEditorMode();
    public abstract void setClassicEditorMode(boolean enabled);

    /* **************************************************
     * 以下抽象メソッド
     * ************************************************** */
    protected abstract Node getNode();
    protected abstract void fireGroupDoubleTapEvent(IGroupCell groupCell);
    protected abstract void doStartGroupDrag(MotionEvent event, int pointerIndex,
            IGroupCell groupCell);
    protected abstract boolean doMoveGroupDrag(MotionEvent event);
    protected abstract void doFinishDragGroup(MotionEvent event);

    protected abstract void doStartGrouping(MotionEvent event, int pointerIndex
            , IRoThemeConfig itcForGroup);
    protected abstract boolean doMoveGrouping(MotionEvent event);
    protected abstract void doFinishGrouping(MotionEvent event);

    protected abstract void doStartNewStroking(MotionEvent event
            , int pointerIndex
            , PointF penPt
            , Node fromNode
            , CurrentSelectedPenConfig currentPenConfig);
    protected abstract boolean doMoveNewStroking(MotionEvent event);
    protected abstract void doFinishNewStroking(MotionEvent event);

    protected abstract void doStartDeleting(MotionEvent event, int pointerIndex);
    protected abstract boolean doMoveDeleting(MotionEvent event);
    protected abstract void doFinishDeleting(MotionEvent event);

    protected abstract void fireBackToMapEvent(boolean f);
}
