/*
 * Turns touch events into editor actions on the board: lasso grouping, dragging groups, drawing
 * new strokes and erasing strokes. Each gesture runs as start, move and finish calls on a service.
 * Start begins an action only if none is running. Move and finish act only while that action is
 * started and the event still holds the pointer id the action began with, and every step
 * synchronizes on the service. Completed gestures become command objects passed to the main view's
 * cmdExec, and progress is shown through doDrawAsOptimized. A classic/simple flag decides whether
 * an enclosing lasso builds a real group through AddGroupCmd or a temporary group cell, and which
 * command moves a dragged temporary group.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.cmd.AddGroupCmd;
import com.galvivel.app.mbpro.cmd.AddGroupCmdHelper;
import com.galvivel.app.mbpro.cmd.AddStrokeCmdForNode;
import com.galvivel.app.mbpro.cmd.CmdNotSupportException;
import com.galvivel.app.mbpro.cmd.DeleteGroupCmd;
import com.galvivel.app.mbpro.cmd.DeleteStrokeCmd;
import com.galvivel.app.mbpro.cmd.ICmd;
import com.galvivel.app.mbpro.cmd.MoveGroupCmd;
import com.galvivel.app.mbpro.cmd.MoveTmpGroupCmd;
import com.galvivel.app.mbpro.cmd.UngroupCmd;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.service.GroupCellChecker;
import com.galvivel.app.mbpro.service.GroupDragService;
import com.galvivel.app.mbpro.service.GroupService;
import com.galvivel.app.mbpro.service.StrokeDeleteService;
import com.galvivel.app.mbpro.service.StrokeService;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class SimpleAndClassicEditorViewController
        extends BaseEditorViewController implements IModeController {


    /**
     * classic editor 編集モードであるかどうか
     * true classic
     * false simple
     */
    private boolean classicEditorMode;
    @Override
    public final boolean isClassicEditorMode() {
        return classicEditorMode;
    }

    /**
     * classicEditorMode をセットする。
     * 一時グループとグループ追加処理をリセットし、モード変更を通知する。
     * @param classicEditorMode 設定値
     */
    @Override
    public final void setClassicEditorMode(boolean classicEditorMode) {
        this.classicEditorMode = classicEditorMode;
        clearTmpGroupCell();
        // The closure is created lazily from the mode and then cached, so it must be dropped here
        // or the previous mode's lasso behaviour would stay in use.
        addGroupClosure = null;
        fireEditorModeChangeEvent();
    }

    /**
     * Field initializers run after the superclass constructor has returned, so getCanvasMatrix()
     * is called on a fully constructed superclass.
     */
    private final StrokeService mStrokeService
            = new StrokeService(getCanvasMatrix());
    @Override
    protected final StrokeService getStrokeService(){
        return mStrokeService;
    }

    @Override
    public final boolean isUnderStroking() {
        // True from the stroke service's startAction in doStartNewStroking until finishAction in
        // doFinishNewStroking.
        return mStrokeService.isActionStarted();
    }

    /**
     * Called by setClassicEditorMode only after the temporary group and cached closure have been
     * reset, so listeners see the new state.
     */
    protected abstract void fireEditorModeChangeEvent();

    /**
     * Used by the delete and ungroup gesture paths to find the group cells the lasso gesture
     * targets.
     */
    private final GroupCellChecker mGroupCellChecker
            = new GroupCellChecker(this, getGroupService());

    private final GroupDragService mGroupDragService
            = new GroupDragService(this);
    @Override
    protected final GroupDragService getGroupDragService() {
        return mGroupDragService;
    }

    // constructor
    SimpleAndClassicEditorViewController(final BaseBoardView mainView) {
        super(mainView);
    }

    /*
     * =========================================================================
     * grouping 関係
     * =========================================================================
     */
    // grouping must not starts when BBS is activated.
    @Override
    protected final void doStartGrouping(final MotionEvent event, final int pointerIndex,
            final IRoThemeConfig themeConfig) {
        // A lasso is not started while the background shift is running.
        if (!getBackgroundShiftService().isActionStarted()) {
            final GroupService groupService = getGroupService();
            synchronized (groupService) {
                // A second finger landing during a lasso does not restart it, because the running
                // action is kept.
                if (!groupService.isActionStarted()) {
                    groupService.startAction(event, pointerIndex, themeConfig);
                }
            }
        }
    }
    @Override
    protected boolean doMoveGrouping(final MotionEvent event) {

        final GroupService groupService = getGroupService();
        synchronized (groupService) {
            if (!groupService.isActionStarted()) {
                // 何もしない
            } else if (getBackgroundShiftService().isActionStarted()) {
                // A background shift that starts in the middle of a lasso cancels the lasso.
                groupService.cancel();
            } else  {
                // findPointerIndex returns -1 when the pointer that started the lasso is not in
                // this event, and that case adds no point.
                final int pointerIndex
                        = event.findPointerIndex(groupService.getPointerId());
                if (pointerIndex >= 0) {
                    // Only finger pointers extend the lasso.
                    if (event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_FINGER) {
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);
                        groupService.addPoint(x, y);
                        getMainView().doDrawAsOptimized();
                    }
                }
            }
            // Always false, whichever branch ran.
            return false;
        }
    }

    private IAddGroupActionClosure addGroupClosure;
    private IAddGroupActionClosure getAddGroupActionClosure() {
        if (addGroupClosure == null) {
            if (isClassicEditorMode()) {
                addGroupClosure = new ClassicEditorModeAddGroupActionClosure();
            } else {
                addGroupClosure = new SimpleEditorModeAddGroupActionClosure();
            }
        }
        return addGroupClosure;
    }

    /**
     * What a lasso that encloses content does when it finishes: one implementation per editor
     * mode.
     */
    private interface IAddGroupActionClosure {
        void call(SimpleAndClassicEditorViewController c, BaseBoardView mainView, IPolygon pol);
    }
    private static class ClassicEditorModeAddGroupActionClosure
            implements IAddGroupActionClosure {
        @Override
        public final void call(
                final SimpleAndClassicEditorViewController c,
                final BaseBoardView mainView,
                final IPolygon pol) {

            // Classic mode groups both the strokes and the existing groups inside the polygon,
            // through a single AddGroupCmd.
            final List<String> strokeUuidList
                    = AddGroupCmdHelper.findStrokeUuidListInPolygon(c, pol);
            final List<String> groupUuidList
                    = AddGroupCmdHelper.findGroupUuidListInPolygon(c, pol);
            mainView.cmdExec(new AddGroupCmd(mainView, c, strokeUuidList, groupUuidList));
        }

    }
    private static class SimpleEditorModeAddGroupActionClosure
            implements IAddGroupActionClosure {
        @Override
        public final void call(
                final SimpleAndClassicEditorViewController c,
                final BaseBoardView mainView,
                final IPolygon pol) {
            // Simple mode looks only at strokes and makes no command; it replaces the temporary
            // group with one built from the enclosed stroke cells.
            final List<String> strokeUuidList
                    = AddGroupCmdHelper.findStrokeUuidListInPolygon(c, pol);
            final List<IStrokeCell> strokeCellList = new ArrayList<>();
            for (final String strokeUuid: strokeUuidList) {
                final IStrokeCell strokeCell
                        = c.getStrokeCellMap().get(strokeUuid);
                // UUIDs that have no cell in the stroke cell map are skipped.
                if (strokeCell != null) {
                    strokeCellList.add(strokeCell);
                }
            }
            c.setTmpGroupCell(
                    TmpGroupCell.getInstanceFromStrokeCellList(strokeCellList));
        }
    }
    @Override
    protected final void doFinishGrouping(final MotionEvent event) {
        final GroupService groupService = getGroupService();
        final BaseBoardView mainView = getMainView();
        synchronized (groupService) {
            // The final point is added before the gesture is classified, so the polygon checks
            // include the lift-off position.
            if (groupService.isActionStarted()) {
                final int pointerIndex
                        = event.findPointerIndex(groupService.getPointerId());
                if (pointerIndex >= 0) {
                    if (event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_FINGER) {
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);
                        groupService.addPoint(x, y);
                        // The delete gesture is checked first, then ungroup; only a lasso that is
                        // neither is treated as an enclosure.
                        if (groupService.isDeleteStrokeOrGroupGesture(mainView)) {
                            doFinishGroupingWhenDeleteGestureCase();

                        } else if (groupService.isUngroupGesture(mainView)) {
                            doFinishGroupingWhenUngroupGestureCase();

                        } else {
                            final IPolygon pol = groupService.getPolygon();
                            // When valid rejects the polygon, the enclosure counts as selecting
                            // nothing, and the current selection is dropped.
                            if (AddGroupCmdHelper.valid(this, pol)) {
                                getAddGroupActionClosure().call(this, mainView, pol);
                            } else {
                                doFinishGroupingWhneEnclosingCaseButNothing();
                            }
                        }
                        // finishAction and the redraw run only inside the finger branch, after one
                        // of the three outcomes.
                        groupService.finishAction();
                        mainView.doDrawAsOptimized();
                    }
                }
            }
        }
    }

    private void doFinishGroupingWhenDeleteGestureCase() {
        final List<IGroupCell> targetGroupCellList
                = mGroupCellChecker.findGroupCellList();
        // Each target is deselected before its delete command runs. The selection event fires once
        // for every target that had been selected, and not for unselected ones.
        for (final IGroupCell targetGrouCell: targetGroupCellList) {
            final boolean isTaregetGrouCellSelected
                    = targetGrouCell.isSelected();
            targetGrouCell.setSelected(false);
            getMainView().cmdExec(new DeleteGroupCmd(getMainView(), this, targetGrouCell));
            if (isTaregetGrouCellSelected) {
                fireGroupSelectionStateChangeEvent();

            }
        }
    }
    private void doFinishGroupingWhenUngroupGestureCase() {
        final List<IGroupCell> targetGroupCellList
                = mGroupCellChecker.findGroupCellList();
        for (final IGroupCell targetGrouCell: targetGroupCellList) {
            final boolean isTaregetGrouCellSelected
                    = targetGrouCell.isSelected();
            targetGrouCell.setSelected(false);
            try {
                // If a CmdNotSupportException is thrown, that group is skipped silently. It stays
                // deselected, and the selection event still fires if it had been selected.
                getMainView().cmdExec(new UngroupCmd(getMainView(), this, targetGrouCell));
            } catch (final CmdNotSupportException e) { }
            if (isTaregetGrouCellSelected) {
                fireGroupSelectionStateChangeEvent();
            }
        }
    }
    private void doFinishGroupingWhneEnclosingCaseButNothing() {
        final IGroupCell selectedGroupCell = getSelectedGroupCell();
        if (selectedGroupCell != null) {
            // A temporary selection is discarded entirely, while a real group only loses its
            // selected flag; the event fires only when something had been selected.
            if (selectedGroupCell.isTemporary()) {
                clearTmpGroupCell();
            } else {
                selectedGroupCell.setSelected(false);
            }
            fireGroupSelectionStateChangeEvent();
        }
    }

    @Override
    protected final void doStartGroupDrag(final MotionEvent event, final int pointerIndex,
            final IGroupCell targetGroupCell) {
        synchronized (mGroupDragService) {
            // A drag that is already running is kept, so a new start does not reset its start
            // point.
            if (!mGroupDragService.isActionStarted()) {
                mGroupDragService.startAction(event, pointerIndex, targetGroupCell);
            }
        }
    }

    @Override
    protected final boolean doMoveGroupDrag(final MotionEvent event) {
        synchronized (mGroupDragService) {
            // Returns false only when no drag is running; once a drag is running it returns true
            // even when its pointer is missing from the event.
            if (!mGroupDragService.isActionStarted()) {
                // 何もしない
                return false;
            }
            final int pointerIndex
                    = event.findPointerIndex(mGroupDragService.getPointerId());
            if (pointerIndex >= 0) {
                final float x
                        = event.getX(pointerIndex);
                final float y
                        = event.getY(pointerIndex);
                final PointF startPt = mGroupDragService.getStartPt();
                final float diffX = x - startPt.x;
                final float diffY = y - startPt.y;
                // The pointer offset is in device pixels, and dividing by the canvas scale
                // converts it to group coordinates. At scale 0.5, a 40 px finger move shifts the
                // group by 80.
                final float scale = getCanvasMatrix().getScale();
                final IGroupForCell targetGroup = mGroupDragService
                        .getTargetGroupCell().getGroup();
                final PointF it = mGroupDragService.getGroupCellLocationWhenDragStart();
                // The position is set absolutely from the location saved at drag start, not moved
                // step by step, so repeated move events do not add up error.
                targetGroup.set(it.x + diffX/scale,
                        it.y + diffY/scale);
                getMainView().doDrawAsOptimized();
            }
            return true;
        }
    }

    @Override
    protected final void doFinishDragGroup(final MotionEvent event) {
        synchronized (mGroupDragService) {
            if (!mGroupDragService.isActionStarted()) {
                // 何もしない
            } else {

                final int pointerIndex
                        = event.findPointerIndex(mGroupDragService.getPointerId());

                if (pointerIndex >= 0) {

                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    final BaseBoardView mainView = getMainView();

                    final PointF startPt = mGroupDragService.getStartPt();
                    final float startPtX = startPt.x;
                    final float startPtY = startPt.y;

                    // MOVE実行
                    final boolean notMoved = (startPtX == x && startPtY == y);
                    if (!notMoved) {
                        final float scale
                                = getCanvasMatrix().getScale();

                        final float diffX = (x - startPtX) / scale;
                        final float diffY = (y - startPtY) / scale;

                        final IGroupCell targetGroupCell
                                = mGroupDragService.getTargetGroupCell();

                        // Simple-mode temporary groups use MoveTmpGroupCmd, and every other case
                        // uses MoveGroupCmd. If construction throws CmdNotSupportException, no
                        // command is executed.
                        ICmd moveGroupCmd = null;
                        try {
                            if (isClassicEditorMode()) {
                                moveGroupCmd = new MoveGroupCmd(mainView, this, targetGroupCell, diffX, diffY);
                            } else {

                                if (targetGroupCell.isTemporary()) {
                                    moveGroupCmd = new MoveTmpGroupCmd(mainView, this, targetGroupCell, diffX, diffY);
                                } else {
                                    moveGroupCmd = new MoveGroupCmd(mainView, this, targetGroupCell, diffX, diffY);
                                }
                            }
                        } catch (final CmdNotSupportException e) {
                            // ignore
                        }
                        if (moveGroupCmd != null) {
                            mainView.cmdExec(moveGroupCmd);
                        }
                        // The dragging flag is cleared whether or not a command was made.
                        targetGroupCell.setUnderDragging(false);
                        if (!targetGroupCell.isSelected()) {
                            clearGroupCellSelection();
                        }
                        mainView.doDrawAsOptimized();

                    }
                    // Separate from the move test, so a small move can both issue a move command
                    // and select the group. For example, with dx = 2 and dy = 1 and both below
                    // IKICHI_GROUP_SELECT, the group is moved and then selected.
                    final boolean ikiti =
                            (
                                    (Math.abs(startPtX - x) < GroupDragService.IKICHI_GROUP_SELECT)
                                            && (Math.abs(startPtY - y) < GroupDragService.IKICHI_GROUP_SELECT)
                            );

                    if (ikiti) {
                        // SELECTION実行
                        final IGroupCell targetGroupCell
                                = mGroupDragService.getTargetGroupCell();
                        // Selecting an already selected group changes nothing and fires no event.
                        if (!targetGroupCell.isSelected()) {
                            clearGroupCellSelection();
                            targetGroupCell.setSelected(true);
                            // In simple mode, selecting a real group discards the temporary group.
                            // In classic mode, or when the target itself is the temporary group,
                            // the temporary group is kept.
                            if (!(isClassicEditorMode()
                                  || targetGroupCell.isTemporary())) {
                                clearTmpGroupCell();
                            }
                            fireGroupSelectionStateChangeEvent();
                        }
                        mainView.doDrawAsOptimized();
                    }
                    mGroupDragService.finishAction();
                } else {
                    // the pointer is gone, so the drag ends and the group goes back
                    final PointF it = mGroupDragService.getGroupCellLocationWhenDragStart();
                    // Restores the location saved at drag start, undoing the live offsets applied
                    // in doMoveGroupDrag; no command is recorded.
                    mGroupDragService.getTargetGroupCell().getGroup().set(it.x, it.y);
                    mGroupDragService.finishAction();
                    getMainView().doDrawAsOptimized();
                }
            }
        }
    }
    /*
     * =========================================================================
     * stroking 関係
     * =========================================================================
     */
    @Override
    protected final void doStartNewStroking(final MotionEvent event,
            final int pointerIndex,
            final PointF startPt,
            final Node node,
            final CurrentSelectedPenConfig currentPenConfig) {
        synchronized(mStrokeService) {
            // A second pen down during a stroke is ignored, so the stroke keeps its original
            // pointer.
            if (!mStrokeService.isActionStarted()) {
                mStrokeService.startAction(event, pointerIndex, startPt, node, currentPenConfig);
            }
        }
    }

    @Override
    protected final boolean doMoveNewStroking(final MotionEvent event) {
        synchronized(mStrokeService) {
            if (!mStrokeService.isActionStarted()) {
                return false;
            }
            final int pointerIndex
                    = event.findPointerIndex(mStrokeService.getPointerId());
            if (pointerIndex >= 0) {
                final float x = fixedX(event, pointerIndex);
                final float y = fixedY(event, pointerIndex);
                mStrokeService.addPoint(x, y);
                getMainView().doDrawAsOptimized();
            }
            // True while a stroke is active, even if its pointer is absent from this event, and
            // false otherwise.
            return true;
        }
    }

    @Override
    protected final void doFinishNewStroking(final MotionEvent event) {
        synchronized(mStrokeService) {
            if (mStrokeService.isActionStarted()) {
                final int pointerIndex
                        = event.findPointerIndex(mStrokeService.getPointerId());
                if (pointerIndex >= 0) {
                    final float x = fixedX(event, pointerIndex);
                    final float y = fixedY(event, pointerIndex);
                    // The lift-off point is appended before conversion, so the stored stroke ends
                    // where the pen left the screen.
                    mStrokeService.addPoint(x, y);

                    final BaseBoardView mainView = getMainView();

                    final TmpStrokeCell tmpStrokeCell = mStrokeService.getStrokeCell();

                    // ストロークの点列をデバイス座標から仮想座標へ変換する。

                    final List<PointF> fixedPointList
                            = EditorViewControllerUtils.transformPointListFromDeviceToVirtual(
                            getCanvasMatrix(),
                            tmpStrokeCell.getPointList());

                    // ここでコマンド実行
                    final ICmd addStrokeCmd = new AddStrokeCmdForNode(
                            mainView, getNode(), fixedPointList,
                            tmpStrokeCell.getColor(), tmpStrokeCell.getWidth());
                    mainView.cmdExec(addStrokeCmd);

                    // finishAction comes after cmdExec, so the temporary stroke cell is read while
                    // the action is still active.
                    mStrokeService.finishAction();

                }
            }
        }
    }

    @Override
    protected final void doStartDeleting(final MotionEvent event, final int pointerIndex) {
        final StrokeDeleteService sds = getStrokeDeleteService();
        synchronized(sds) {
            // An erase already in progress keeps its original pointer.
            if (!sds.isActionStarted()) {
                sds.startAction(event, pointerIndex);
            }
        }
    }

    @Override
    protected final boolean doMoveDeleting(final MotionEvent event) {
        final StrokeDeleteService sds = getStrokeDeleteService();
        synchronized(sds) {
            if (!sds.isActionStarted()) {
                return false;
            }
            final BaseBoardView mainView = getMainView();
            final ICanvasMatrix cm = getCanvasMatrix();
            final int pointerIndex
                    = event.findPointerIndex(sds.getPointerId());
            if (pointerIndex < 0) {
                // Returns true without erasing when the erasing pointer is missing from this
                // event.
                return true;
            }

            // ここで delete 処理
            final float x = fixedX(event, pointerIndex);
            final float y = fixedY(event, pointerIndex);

            final PointF deletePointAsDevice = new PointF(x, y);

            final float r = sds.getR();

            // The eraser area is a square of side 2r centred on the touch in device pixels. A
            // touch at (100, 200) with r = 20 gives corners (80, 180) and (120, 220).
            final PointF tl = new PointF(
                    deletePointAsDevice.x - r,
                    deletePointAsDevice.y - r);
            final PointF br = new PointF(
                    deletePointAsDevice.x + r,
                    deletePointAsDevice.y + r);

            // Only the two corners are transformed, and the virtual rectangle is built from them.
            final float[] values = cm.createMatrixValuesFromDeviceToVirtual();

            final PointF tlAsVirtual = MatrixUtils.transform(values, tl);
            final PointF brAsVirtual = MatrixUtils.transform(values, br);
            final RectF deleteTargetRectAsVirtual = new RectF(
                    tlAsVirtual.x, tlAsVirtual.y,
                    brAsVirtual.x, brAsVirtual.y);
            // Hits are collected first and removed afterwards by a single command, so cmdExec does
            // not run during the iteration over the stroke cell map.
            final List<IStrokeCell> deleteStrokeList
                    = new ArrayList<IStrokeCell>();
            for (final Map.Entry<String, IStrokeCell> entry:
                    getStrokeCellMap().entrySet()) {
                final IStrokeCell it = entry.getValue();
                if (EditorViewControllerUtils.isHit2(it, deleteTargetRectAsVirtual)) {
                    deleteStrokeList.add(it);
                }
            }
            // A command is issued only when at least one stroke was hit, so a move over empty
            // space records nothing.
            if (deleteStrokeList.size() > 0) {
                // コマンド実行
                final DeleteStrokeCmd cmd = new DeleteStrokeCmd(mainView, this, deleteStrokeList);
                mainView.cmdExec(cmd);
            }
            // The delete point is stored in device coordinates, not virtual ones.
            sds.setDeletePoint(deletePointAsDevice);

            mainView.doDrawAsOptimized();
            return true;
        }
    }

    @Override
    protected final void doFinishDeleting(final MotionEvent event) {
        final StrokeDeleteService sds = getStrokeDeleteService();
        synchronized(sds) {
            // Finishing uses no coordinates from the event; it only ends the action and redraws.
            if (sds.isActionStarted()) {
                sds.finishAction();
                getMainView().doDrawAsOptimized();
            }
        }
    }
}
