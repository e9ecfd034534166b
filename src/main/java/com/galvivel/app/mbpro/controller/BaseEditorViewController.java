/*
 * Turns touch gestures on the node editor board into editing actions and keeps the on-screen group
 * cells in step with model changes. A pointer-down starts exactly one action: stroking, grouping,
 * stroke deleting, group dragging or deleting a whole group. Which one depends on the tool type
 * reported for each pointer, the pen toolbar mode and what lies under the touch. Move events go to
 * the doMove handlers in a fixed order until one of them handles the event, and pointer-up calls
 * all four finish handlers. The group cell map and the temporary group cell (both reached through
 * superclass accessors) are the shared state read by hit tests and selection queries. Paints, the
 * stroke delete service and the node edit toolbar are built lazily, and a page change drops the
 * cached paints and service so they pick up the new theme.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.cmd.ArrangeGroupBottomCmd;
import com.galvivel.app.mbpro.cmd.ArrangeGroupTopCmd;
import com.galvivel.app.mbpro.cmd.CmdNotSupportException;
import com.galvivel.app.mbpro.cmd.DeleteGroupCmd;
import com.galvivel.app.mbpro.cmd.PasteGroupCmd;
import com.galvivel.app.mbpro.cmd.UngroupCmd;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.DefaultGroupCellPainter;
import com.galvivel.app.mbpro.painter.DefaultStrokeCellPainter;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.IGroupCellPainter;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.service.GroupDragService;
import com.galvivel.app.mbpro.service.GroupService;
import com.galvivel.app.mbpro.service.StrokeDeleteService;
import com.galvivel.app.mbpro.toolbar.NodeEditToolbarController;
import com.galvivel.app.mbpro.toolbar.PenToolbarController;
import com.galvivel.app.mbpro.toolbar.ToolbarActionEvent;
import com.galvivel.app.mbpro.toolbar.ToolbarActionListener;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.GroupCell;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.StrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract controller class with basic operations for edit mode
 *
 */
/*
 * handlers:
 *  1. node-cells(group-cells) 
 *  2. stroke-cells
 *  3. node-edit-toolbar 
 *  4. the Pen-Type Toolbar 
 *  4. edior-window-border-decorator
 */
public abstract class BaseEditorViewController extends AbstractBaseEditorViewController {

        /**
         * Time keeper built with the value 200. While it reports enabled,
         * myOnTouchActionPointerDown returns before starting any action, and
         * setOmmitFirstActionPointerDown resets it.
         */
        private static class StylusTapManager extends AbstractTimeKeeper {

                protected StylusTapManager() {
                        super(200);
                }

        }

        /**
         * Time keeper built with the value 1000. While it reports enabled, onDoubleTap returns
         * false without acting, and resetDoubleTapManager resets it.
         */
        private static class DoubleTapManager extends AbstractTimeKeeper {
                protected DoubleTapManager() {
                        super(1000);
                }

        }

        /**
         * Holds the integer dx/dy offsets that the fixedX/fixedY helpers add to raw pointer
         * coordinates.
         */
        private final CalibrationManager mCalibrationManager = new CalibrationManager();

        /**
         * A copy-on-write list lets listeners be added while fireGroupSelectionStateChangeEvent is
         * looping over it. The loop walks a snapshot, so a listener added during a firing is first
         * notified on the next firing.
         */
        private final List<NodeEditorViewControllerStateChangeListener> mStateChangeListenerList = new CopyOnWriteArrayList<NodeEditorViewControllerStateChangeListener>();

        protected final List<NodeEditorViewControllerStateChangeListener> getStateChangeListenerList() {
                return this.mStateChangeListenerList;
        }

        public final void addStateChangeListener(
                        NodeEditorViewControllerStateChangeListener l) {
                getStateChangeListenerList().add(l);
        }

        /**
         * Built from the canvas matrix in the constructor, and cancelled in onScale before the
         * superclass scaling runs.
         */
        private final GroupService mGroupService;

        private IStrokeCellPainter mStrokeCellPainter;

        /**
         * Scans every cell in the group cell map and compares each wrapped group's uuid, rather
         * than looking the uuid up as a key. It returns the first match in map iteration order, or
         * null when no cell wraps that uuid, including when the map is empty.
         */
        @Override
        public final IGroupCell findGroupCell(String groupUuid) {
                for (Map.Entry<String, IGroupCell> ent : getGroupCellMap()
                                .entrySet()) {
                        IGroupCell value = ent.getValue();
                        if (value.getGroup().getUuid().equals(groupUuid)) {
                                return value;
                        }
                }
                return null;
        }

        protected final IStrokeCellPainter getStrokeCellPainter() {
                return this.mStrokeCellPainter;
        }

        protected final IGroupCellPainter getGroupCellPainter() {
                return this.mGroupCellPainter;
        }

        /*
         * 
         * PenToolbar
         */

        private final PenToolbarController mPenToolbarController;

        /**
         * This method and the mode methods below it only forward to the pen toolbar controller, so
         * the toolbar is the single holder of the current select, pen or eraser mode.
         */
        @Override
        public final boolean isSelectMode() {
                return this.mPenToolbarController.isSelectMode();
        }

        @Override
        public final boolean isPenMode() {
                return this.mPenToolbarController.isPenMode();
        }

        @Override
        public final boolean isEraserMode() {
                return this.mPenToolbarController.isEraserMode();
        }

        @Override
        public final int getMode() {
                return this.mPenToolbarController.getMode();
        }

        @Override
        public final void setMode(int mode) {
                this.mPenToolbarController.setMode(mode);
        }

        @Override
        public final boolean isSelectModeEnabled() {
                return this.mPenToolbarController.isSelectModeEnabled();
        }

        @Override
        public final void setSelectModeEnabled(boolean b) {
                this.mPenToolbarController.setSelectModeEnabled(b);
        }

        /*
         * end of PenToolbar
         * 
         */

        private NodeEditToolbarController _nodeEditToolBarController;

        /**
         * Created in the constructor, so resetDoubleTapManager and onDoubleTap can use it without
         * a null check.
         */
        private DoubleTapManager mDoubleTapManager;

        @Override
        public final void resetDoubleTapManager() {
                this.mDoubleTapManager.reset();
        }

        private final StylusTapManager mStylusTapManager;

        private final IEditorWindowBorderManager mEditorWindowBorderManager;

        private final IGroupCopyPasteManager mGroupCopyPasteManager;

        public final IGroupCopyPasteManager getGroupCopyPasteManager() {
                return this.mGroupCopyPasteManager;
        }

        private final IGroupCellPainter mGroupCellPainter;

        /**
         * Classifies each pointer of a MotionEvent as stylus, finger or eraser. It is built around
         * the pen toolbar controller and is consulted for every pointer in
         * myOnTouchActionPointerDown.
         */
        private final ToolTypeResolver mToolTypeResolver;

        public final PenToolbarController getPenToolbarController() {
                return this.mPenToolbarController;
        }

        protected final IEditorWindowBorderManager getEditorWindowBorderManager() {
                return this.mEditorWindowBorderManager;
        }

        /**
         * Construction order matters. The pen toolbar needs the border manager and the tool type
         * resolver needs the pen toolbar, so each is built after what it depends on. The listeners
         * are registered last, after every field they touch has been assigned.
         */
        BaseEditorViewController(final BaseBoardView view) {
                super(view);
                // getCanvasMatrix comes from the superclass, so it can be used only after
                // super(view) has run. The group service and both painters share that one matrix.
                this.mGroupService = new GroupService(getCanvasMatrix());
                this.mStrokeCellPainter = new DefaultStrokeCellPainter(
                                getCanvasMatrix(), true);
                this.mGroupCellPainter = new DefaultGroupCellPainter(view,
                                getCanvasMatrix());
                this.mDoubleTapManager = new DoubleTapManager();
                this.mStylusTapManager = new StylusTapManager();
                this.mEditorWindowBorderManager = new DefaultEditorWindowBorderManager(
                                view);
                this.mGroupCopyPasteManager = new GroupCopyPasteManager(view);
                this.mPenToolbarController = new PenToolbarController(view,
                                this.mEditorWindowBorderManager);
                this.mToolTypeResolver = new ToolTypeResolver(
                                this.mPenToolbarController);
                // One event object is created here and reused for every selection change firing,
                // so listeners receive the same instance each time.
                this.mNodeEditorViewControllerStateChangeEvent = NodeEditorViewControllerStateChangeEvent
                                .getInstanceAsGroupSelectionChangeEvent(this);

                // When the board switches to map mode while the eraser is active, the pen toolbar
                // is set to mode 0. Any other mode is left as it is.
                view.addModeChangeListener(new BoardViewModeChangeListener() {

                        @Override
                        public void modeChanged(BoardViewModeChangeEvent evt) {
                                if (evt.getMode() == BoardViewModeChangeEvent.MODE_MAP) {
                                        boolean eraserModeFlag = BaseEditorViewController.this.mPenToolbarController
                                                        .isEraserMode();
                                        if (eraserModeFlag) {
                                                BaseEditorViewController.this.mPenToolbarController
                                                                .setMode(0);
                                        }
                                }
                        }
                });

                // On a non-null new page, the cached paints and the stroke delete service are
                // dropped so the next getter call rebuilds them from the new page's theme, and the
                // border manager's color is reset. A null page leaves all caches as they were.
                view.addModelChangeListener(new BoardViewModelChangeListener() {

                        @Override
                        public void modelChanged(Page newPage) {
                                if (newPage != null) {
                                        BaseEditorViewController.this._branchPaint = null;
                                        BaseEditorViewController.this._grayNodeDrawingPaint = null;
                                        BaseEditorViewController.this._strokeDeleteService = null;
                                        BaseEditorViewController.this.mEditorWindowBorderManager
                                                        .resetColor();
                                }

                        }
                });

                // Only raises a flag. isHaveToClearCache later reads the flag once and clears it.
                view.addViewSizeChangeListener(new ViewSizeChangeListener() {

                        @Override
                        public void sizeChanged(View v) {
                                BaseEditorViewController.this.canvasSizeChanged = true;
                        }
                });

        }

        private StrokeDeleteService _strokeDeleteService;

        /**
         * Built on first use. The theme comes from the current page, or from a default theme
         * config when no page is loaded. The instance is kept until a page change clears the
         * field, so a service first built without a page keeps the default theme until then.
         */
        protected final StrokeDeleteService getStrokeDeleteService() {
                if (this._strokeDeleteService == null) {
                        Page page = getMainView().getPage();
                        IRoThemeConfig config;
                        if (page == null) {
                                config = new XDefaultThemeConfig();
                        } else {
                                config = page.getThemeConfig();
                        }
                        this._strokeDeleteService = new StrokeDeleteService(
                                        config, getMainView(),
                                        this.mPenToolbarController);
                }
                return this._strokeDeleteService;
        }

        /**
         * Applies both toolbar sides from one config object. Calling getNodeEditToolbarController
         * here creates the node edit toolbar if it does not exist yet.
         */
        public final void updateToolbarsPosition(
                        IToolbarsPositionConfig toolbarsPositionConfig) {
                this.mPenToolbarController
                                .setPositionLeft(toolbarsPositionConfig
                                                .isPenToolbarPositionOnTheLeft());
                getNodeEditToolbarController()
                                .setPositionLeft(
                                                toolbarsPositionConfig
                                                                .isNodeEditToolbarPositionOnTheLeft());
        }

        @Override
        protected final GroupService getGroupService() {
                return this.mGroupService;
        }

        /**
         * 
         * fires event(GroupSelectionChange)
         */
        private final NodeEditorViewControllerStateChangeEvent mNodeEditorViewControllerStateChangeEvent;

        /**
         * Notifies every registered listener in list order, passing the shared event instance
         * built in the constructor.
         */
        @Override
        protected final void fireGroupSelectionStateChangeEvent() {
                for (NodeEditorViewControllerStateChangeListener l : getStateChangeListenerList()) {
                        l.stateChanged(this.mNodeEditorViewControllerStateChangeEvent);
                }
        }

        /**
         * Replaces the non-temporary cell of the given group with a new one.
         * 
         * @param groupForCell
         * @return the new IGroupCell, or null if no cell was replaced
         */
        private final IGroupCell groupChanged(IGroupForCell groupForCell) {
                // The cell is replaced only when a non-temporary cell for the uuid exists: the old
                // entry is removed, a new GroupCell wraps the object (cast to Group) and is stored
                // under its uuid, and a redraw is requested. A temporary cell or an unknown uuid
                // leaves the map untouched and returns null.
                IGroupCell groupCell = findGroupCell(groupForCell.getUuid());
                GroupCell newGroupCell = null;
                if (groupCell != null && !groupCell.isTemporary()) {
                        getGroupCellMap().remove(groupCell.getGroup().getUuid());
                        newGroupCell = new GroupCell((Group) groupForCell);
                        getGroupCellMap().put(groupForCell.getUuid(), newGroupCell);
                        getMainView().doDrawAsOptimized();

                }
                return newGroupCell;
        }

        /**
         * 
         * Group Moved As OldStyle
         * 
         */
        @Override
        public final void groupMovedAsOldStyle(IGroupForCell groupForCell) {
                // Replaces the cell and then clears its drawing path list, so the paths are
                // rebuilt from the moved group rather than reused.
                final IGroupCell gc = groupChanged(groupForCell);
                if (gc != null) {
                        gc.setDrawingPathList(null);
                }
        }

        @Override
        public final void groupMovedAsNewStyle(IGroupForCell group, float dx,
                        float dy) {
                // Reuses the cached paths and shifts each one by dx/dy instead of rebuilding them.
                // For example, a path point at (10, 20) with dx = 5 and dy = -3 ends up at (15,
                // 17). A cell with no cached paths is left alone. If no cell is found, the
                // old-style path is taken instead.
                final IGroupCell gc = findGroupCell(group.getUuid());
                if (gc != null) {
                        List<DrawingPath> pl = gc.getDrawingPathList();
                        if (pl != null) {
                                for (DrawingPath p : pl) {
                                        p.translate(dx, dy);
                                }
                        }
                } else {
                        groupMovedAsOldStyle(group);
                }
        }

        /**
         * 
         * 
         * Temporary Group Styling
         */
        @Override
        public final void tmpGroupColorChanged(List<String> strokeIdList) {
                // The load task is submitted to the database service without waiting for its
                // result, so the temporary group's strokes are reloaded off the calling thread.
                // Any exception thrown while submitting is discarded.
                try {
                        getMainView()
                                        .getDbService()
                                        .submit(new LoadStrokeCellListTask(
                                                        getMainView()
                                                                        .getMainData(),
                                                        this, strokeIdList,
                                                        true));
                } catch (Exception e) {
                }
        }

        @Override
        public final void tmpGroupMoved(List<String> strokeUuidList) {
                // The old temporary cell is cleared before the new one is built. Each listed
                // stroke cell has its path cache cleared so it redraws at its new position, and
                // the cells are then combined, in list order, into a fresh temporary group cell.
                clearTmpGroupCell();
                List<IStrokeCell> list = new ArrayList<IStrokeCell>();
                Map<String, IStrokeCell> m = getStrokeCellMap();
                for (String uuid : strokeUuidList) {
                        IStrokeCell sc = m.get(uuid);
                        sc.clearPathCache();
                        list.add(sc);
                }
                setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(list));
        }

        @Override
        public final void groupColorChanged(IGroupForCell group) {
                // Handled the same way as an old-style move: the cell is replaced and its drawing
                // paths are cleared, so they are rebuilt with the new color.
                final IGroupCell gc = groupChanged(group);
                if (gc != null) {
                        gc.setDrawingPathList(null);
                }
        }

        @Override
        public final void groupRemoved(String groupUuid,
                        List<String> restoreStrokeUuidList,
                        List<String> restoreGroupUuidList) {
                // Acts only when a cell for the uuid exists. It removes the cell, restores the
                // listed strokes and then the listed groups, and requests one redraw at the end.
                // An unknown uuid does nothing, and the restore lists are then ignored.
                final IGroupCell gc = findGroupCell(groupUuid);
                if (gc != null) {
                        getGroupCellMap().remove(gc.getGroup().getUuid());
                        restoreStrokes(restoreStrokeUuidList);
                        restoreGroups(restoreGroupUuidList);
                        getMainView().doDrawAsOptimized();
                }
        }

        private boolean doDrawPenToolbarController;

        public boolean isDoDrawPenToolbarController() {
                return this.doDrawPenToolbarController;
        }

        public void setDoDrawPenToolbarController(
                        boolean doDrawPenToolbarController) {
                this.doDrawPenToolbarController = doDrawPenToolbarController;
        }

        private boolean doDrawAddStroke;

        public boolean isDoDrawAddStroke() {
                return this.doDrawAddStroke;
        }

        public void setDoDrawAddStroke(boolean doDrawAddStroke) {
                this.doDrawAddStroke = doDrawAddStroke;
        }

        /**
         * A point counts as on the toolbars when it falls inside either the pen toolbar or the
         * node edit toolbar bounds. Asking for the node edit toolbar creates it on first use.
         */
        @Override
        protected final boolean containsToolBarBounds(float x, float y) {
                return this.mPenToolbarController.getBounds().contains(x, y)
                                || getNodeEditToolbarController().getBounds()
                                                .contains(x, y);
        }

        public final CurrentSelectedPenConfig getCurrentSelectedPenConfig() {
                return this.mPenToolbarController
                                .getCurrentSelectedPenConfig();
        }

        /**
         * Built lazily on first request rather than in the constructor. The single action listener
         * is attached only at that moment, so it is registered exactly once.
         */
        protected final NodeEditToolbarController getNodeEditToolbarController() {
                if (_nodeEditToolBarController == null) {
                        _nodeEditToolBarController = new NodeEditToolbarController(
                                        this, getMainView(),
                                        getCanvasMatrix(),
                                        this.mEditorWindowBorderManager);
                        _nodeEditToolBarController
                                        .addActionListener(new ToolbarActionListener() {
                                                @Override
                                                public void actionPerformed(
                                                                ToolbarActionEvent evt) {
                                                        // Each branch handles one button type. Buttons that
                                                        // match none of them fall through without effect.
                                                        int evtButtonType = evt
                                                                        .getButtonType();
                                                        // Undo and redo run through the main view's command
                                                        // service, and the toolbar state is then refreshed,
                                                        // since what can be undone or redone has changed.
                                                        if (evtButtonType == ToolbarActionEvent.EDIT_UNDO_IN_NODE_EDITOR) {
                                                                getMainView()
                                                                                .getCmdService()
                                                                                .undo();
                                                                getNodeEditToolbarController()
                                                                                .updateToolbarState();
                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_REDO_IN_NODE_EDITOR) {
                                                                getMainView()
                                                                                .getCmdService()
                                                                                .redo();
                                                                getNodeEditToolbarController()
                                                                                .updateToolbarState();
                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_UNGROUP_IN_NODE_EDITOR) {
                                                                // The cell is deselected before the ungroup command
                                                                // runs. The selection event is fired only if cmdExec
                                                                // returns normally; a CmdNotSupportException skips
                                                                // it and is otherwise ignored.
                                                                IGroupCell ungroupTargetGroupCell = getSelectedGroupCell();
                                                                if (ungroupTargetGroupCell != null) {
                                                                        ungroupTargetGroupCell
                                                                                        .setSelected(false);
                                                                        try {
                                                                                getMainView()
                                                                                                .cmdExec(new UngroupCmd(
                                                                                                                getMainView(),
                                                                                                                BaseEditorViewController.this,
                                                                                                                ungroupTargetGroupCell));
                                                                                fireGroupSelectionStateChangeEvent();
                                                                        } catch (CmdNotSupportException e) {

                                                                        }
                                                                }

                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_REMOVE_GROUP_IN_NODE_EDITOR) {
                                                                // Delete is not wrapped in a try block. The target
                                                                // is deselected first and the selection event is
                                                                // fired after the command, whether or not the cell
                                                                // was the one actually selected.
                                                                IGroupCell removeTargetGroupCell = getSelectedGroupCell();
                                                                if (removeTargetGroupCell != null) {
                                                                        removeTargetGroupCell
                                                                                        .setSelected(false);
                                                                        getMainView()
                                                                                        .cmdExec(new DeleteGroupCmd(
                                                                                                        getMainView(),
                                                                                                        BaseEditorViewController.this,
                                                                                                        removeTargetGroupCell));
                                                                        fireGroupSelectionStateChangeEvent();
                                                                }
                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_TOP_IN_NODE_EDITOR) {
                                                                // After the arrange command runs, the sorted group
                                                                // cell lists are reset so that hit tests and drawing
                                                                // use the new stacking order, and a redraw is
                                                                // requested. An unsupported command skips both
                                                                // steps.
                                                                IGroupCell gc = getSelectedGroupCell();
                                                                if (gc != null) {
                                                                        try {
                                                                                ArrangeGroupTopCmd cmd = new ArrangeGroupTopCmd(
                                                                                                getMainView(),
                                                                                                BaseEditorViewController.this,
                                                                                                gc);
                                                                                getMainView()
                                                                                                .cmdExec(cmd);
                                                                                // Without this reset, the cached sorted lists would
                                                                                // keep the old stacking order and hit tests would
                                                                                // pick stale cells.
                                                                                resetSortedGroupCellLists();
                                                                                getMainView()
                                                                                                .doDrawAsOptimized();
                                                                        } catch (CmdNotSupportException e) {
                                                                        }
                                                                }
                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_BOTTOM_IN_NODE_EDITOR) {
                                                                IGroupCell gc = getSelectedGroupCell();
                                                                if (gc != null) {
                                                                        try {
                                                                                ArrangeGroupBottomCmd cmd = new ArrangeGroupBottomCmd(
                                                                                                getMainView(),
                                                                                                BaseEditorViewController.this,
                                                                                                gc);
                                                                                getMainView()
                                                                                                .cmdExec(cmd);
                                                                                resetSortedGroupCellLists();
                                                                                getMainView()
                                                                                                .doDrawAsOptimized();
                                                                        } catch (CmdNotSupportException e) {
                                                                        }
                                                                }
                                                        } else if (evtButtonType == ToolbarActionEvent.EDIT_GROUP_PASTE_IN_NODE_EDITOR) {
                                                                // Paste runs only when the copy-paste manager
                                                                // reports enabled. It pastes the group id the
                                                                // manager holds.
                                                                final IGroupCopyPasteManager myManager = BaseEditorViewController.this
                                                                                .getGroupCopyPasteManager();
                                                                if (myManager
                                                                                .isEnabled()) {
                                                                        getMainView()
                                                                                        .cmdExec(new PasteGroupCmd(
                                                                                                        getMainView(),
                                                                                                        BaseEditorViewController.this,
                                                                                                        myManager.getGroupId()));
                                                                }
                                                        }
                                                }
                                        });

                }
                return this._nodeEditToolBarController;
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
                // Any group service action in progress is cancelled before scaling, so it cannot
                // carry on against a changed matrix.
                getGroupService().cancel();
                return super.onScale(detector);
        }

        /**
         * 
         * branchPaint
         */

        private Paint _branchPaint;

        /**
         * The node itself is not stored here. A non-null node only drops the cached branch paint
         * so it is rebuilt on next use; a null node changes nothing.
         */
        public void setNode(Node node) {
                if (node != null) {
                        this._branchPaint = null;
                }
        }

        /**
         * Created on first use from the shared temporary branch paint factory and colored with the
         * page theme's weak node border color. With no page loaded, the factory color is kept and
         * cached until a page change or setNode clears it.
         */
        protected final Paint getBranchPaint() {
                if (this._branchPaint == null) {
                        this._branchPaint = MPaintResForMap
                                        .createTmpBranchPaint();
                        if (getMainView().getPage() != null) {
                                this._branchPaint
                                                .setColor(getMainView()
                                                                .getPage()
                                                                .getThemeConfig()
                                                                .getNodeBorderColorAsWeak());
                        }
                }
                return this._branchPaint;
        }

        private Paint _grayNodeDrawingPaint;

        /**
         * Same lazy pattern as the branch paint, using the default stroke paint and the theme's
         * regular node border color. It is cleared only by a page change.
         */
        protected final Paint getGrayNodeDrawingPaint() {
                if (this._grayNodeDrawingPaint == null) {
                        this._grayNodeDrawingPaint = MPaintResForMap
                                        .createDefaultStrokePaint();
                        if (getMainView().getPage() != null) {
                                this._grayNodeDrawingPaint
                                                .setColor(getMainView()
                                                                .getPage()
                                                                .getThemeConfig()
                                                                .getNodeBorderColor());
                        }
                }
                return this._grayNodeDrawingPaint;
        }

        @Override
        protected final void clearGroupCellSelection() {
                // The temporary group cell is considered only outside classic editor mode. The
                // selection event is fired once, and only when at least one cell was actually
                // deselected, so clearing an empty selection notifies nobody.
                boolean changed = false;
                if (!isClassicEditorMode()) {
                        IGroupCell tgc = getTmpGroupCell();
                        if (tgc != null && tgc.isSelected()) {
                                tgc.setSelected(false);
                                changed = true;
                        }
                }
                for (Map.Entry<String, IGroupCell> ent : getGroupCellMap()
                                .entrySet()) {
                        IGroupCell p = ent.getValue();
                        if (p.isSelected()) {
                                p.setSelected(false);
                                changed = true;
                        }
                }
                if (changed) {
                        fireGroupSelectionStateChangeEvent();
                }
        }

        /**
         * Search order: first the selected temporary cell (outside classic mode), then the first
         * selected cell in map iteration order. If several map cells were selected, only one of
         * them is returned. Returns null when nothing is selected.
         */
        public final IGroupCell getSelectedGroupCell() {
                if (!isClassicEditorMode()) {
                        IGroupCell tgc = getTmpGroupCell();
                        if (tgc != null && tgc.isSelected()) {
                                return tgc;
                        }
                }
                for (Map.Entry<String, IGroupCell> ent : getGroupCellMap()
                                .entrySet()) {
                        IGroupCell gc = ent.getValue();
                        if (gc.isSelected()) {
                                return gc;
                        }
                }
                return null;
        }

        /**
         * Checks in the same order as getSelectedGroupCell but stops at the first hit and returns
         * only a boolean.
         */
        public final boolean isAnyGroupSelected() {
                if (!isClassicEditorMode()) {
                        IGroupCell tgc = getTmpGroupCell();
                        if (tgc != null && tgc.isSelected()) {
                                return true;
                        }
                }
                for (Map.Entry<String, IGroupCell> ent : getGroupCellMap()
                                .entrySet()) {
                        IGroupCell gc = ent.getValue();
                        if (gc.isSelected()) {
                                return true;
                        }
                }
                return false;
        }

        /*
         * 
         * get selected group
         */
        public final IGroupForCell getSelectedGroup() {
                // Null when no cell is selected. Otherwise the group wrapped by the cell
                // getSelectedGroupCell returns.
                IGroupCell gc = getSelectedGroupCell();
                return gc == null ? null : gc.getGroup();
        }

        private boolean _haveToClearCache;

        private boolean canvasSizeChanged;
        /**
         * Null until setPreviousScale is first called, which makes isHaveToClearCache answer true
         * until then.
         */
        private Float _previousScale;

        @Override
        protected final void setHaveToClearCache(boolean b) {
                this._haveToClearCache = b;
        }

        /**
         * Each call consumes at most one flag. If both flags are set, the first call clears
         * _haveToClearCache and the second clears canvasSizeChanged, and both calls return true.
         * With no flag set, it returns false only when a previous scale is stored, it equals the
         * current matrix scale exactly and no background shift is in progress. For example, stored
         * 1.5 and current 1.5 gives false, while current 2.0, or no stored scale, gives true.
         */
        protected final boolean isHaveToClearCache() {
                if (this._haveToClearCache) {
                        this._haveToClearCache = false;
                        return true;
                } else {
                        if (this.canvasSizeChanged) {
                                this.canvasSizeChanged = false;
                                return true;
                        } else {
                                if (this._previousScale != null
                                                && this._previousScale.floatValue()==
                                                		getCanvasMatrix()
                                                                .getScale()
                                                && !getBackgroundShiftService()
                                                                .isActionStarted()) {
                                        return false;
                                } else {
                                        return true;
                                }
                        }
                }
        }

        /**
         * The float is autoboxed into the Float field, which moves it from null to a value that
         * isHaveToClearCache compares against.
         */
        protected final void setPreviousScale(float v) {
                this._previousScale = v;
        }

        protected final Float getPreviousScale() {
                return this._previousScale;
        }

        /**
         * Submits the load to the database service and blocks on Future.get until it finishes, so
         * the caller waits for the database thread. A failure inside the task surfaces from get as
         * an ExecutionException.
         */
        protected final List<IStrokeCell> getStrokeCellListInGroup(
                        IGroupCell groupCell) throws Exception {
                return getMainView()
                                .getDbService()
                                .submit(new LoadStrokeCellListInGroupTask(
                                                getMainView().getMainData(),
                                                groupCell.getGroup())).get();
        }

        /**
         * Same blocking pattern as getStrokeCellListInGroup, returning the child group cells of
         * the given group.
         */
        protected final List<IGroupCell> getGroupCellListInGroup(
                        IGroupCell groupCell) throws Exception {
                return getMainView()
                                .getDbService()
                                .submit(new LoadGroupCellListInGroupTask(
                                                getMainView().getMainData(),
                                                groupCell.getGroup())).get();
        }

        /**
         * Checks in priority order: the pen toolbar, then the node edit toolbar, then the close
         * button. The close button fires the back-to-map event with true. Past those checks, the
         * tap is reported unhandled only when operations are disabled; otherwise it is consumed
         * with no further action.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {

                if (this.mPenToolbarController.onSingleTapUp(e)) {
                        return true;
                }
                if (getNodeEditToolbarController().onSingleTapUp(e)) {
                        return true;
                }

                if (this.mEditorWindowBorderManager.containsCloseButtonRectF(
                                e.getX(), e.getY())) {
                        fireBackToMapEvent(true);
                        return true;
                }

                if (!isOperationEnabled()) {
                        return false;
                }

                return true;
        }

        /**
         * A double tap is ignored while the double-tap keeper is enabled or operations are
         * disabled. The pen toolbar is always told about the tap before the toolbar hit test, even
         * when the tap then returns false for landing on a toolbar.
         */
        @Override
        public final boolean onDoubleTap(MotionEvent evt) {
                if (this.mDoubleTapManager.isEnabled()) {
                        return false;
                }
                if (!isOperationEnabled()) {
                        return false;
                }

                this.mPenToolbarController.onDoubleTap(evt);
                if (containsToolBarBounds(evt.getX(), evt.getY())) {
                        return false;
                }

                // A stylus double tap is consumed here without selecting a group or leaving the
                // editor.
                if (hasStylus(evt)) {
                        return true;
                }

                // Only pointer 0 is used. Its coordinates get the calibration offsets even for
                // finger input.
                final int p1Index = 0;
                final float x1 = fixedX(evt, p1Index);
                final float y1 = fixedY(evt, p1Index);

                IGroupCell targetGroupCell = null;
                final ICanvasMatrix cm = getCanvasMatrix();
                // The loop runs over the whole list, but the null check keeps the first cell, in
                // reverse-sorted order, that contains the point.
                for (IGroupCell gc : getSortedGroupCellReverseList()) {
                        if (targetGroupCell == null && gc.contains(cm, x1, y1)) {
                                targetGroupCell = gc;
                        }
                }
                if (targetGroupCell != null) {
                        fireGroupDoubleTapEvent(targetGroupCell);

                } else {
                        // With no group under the tap, the editor goes back to the map, except
                        // when select mode is enabled and the pen mode is active. In that case the
                        // tap is consumed and the editor stays open.
                        boolean hasStroke = this.mPenToolbarController
                                        .isSelectModeEnabled()
                                        && this.mPenToolbarController
                                                        .isPenMode();
                        if (!hasStroke) {
                                fireBackToMapEvent(false);
                        }
                }
                return true;
        }

        /*
         * 
         * calibration
         */

        protected final float fixedX(MotionEvent e) {
                // Adds the calibration x offset to pointer 0's x. For example, a raw x of 100 with
                // dx = -4 gives 96.
                return e.getX() + getCalibrationDx();
        }

        protected final float fixedY(MotionEvent e) {
                return e.getY() + getCalibrationDy();
        }

        /**
         * Same correction for a chosen pointer, used when several pointers are on screen and the
         * acting pointer is not pointer 0.
         */
        protected final float fixedX(MotionEvent e, int pointerIndex) {
                return e.getX(pointerIndex) + getCalibrationDx();
        }

        protected final float fixedY(MotionEvent e, int pointerIndex) {
                return e.getY(pointerIndex) + getCalibrationDy();
        }

        /**
         * Forwards to the calibration manager. The new offset affects every later fixedX call,
         * including toolbar hit tests for stylus pointer-downs.
         */
        public final void setCalibrationDx(int calibrationDx) {
                this.mCalibrationManager.setCalibrationDx(calibrationDx);
        }

        public final void setCalibrationDy(int calibrationDy) {
                this.mCalibrationManager.setCalibrationDy(calibrationDy);
        }

        public final int getCalibrationDx() {
                return this.mCalibrationManager.getCalibrationDx();
        }

        public final int getCalibrationDy() {
                return this.mCalibrationManager.getCalibrationDy();
        }

        /**
         * A secondary button click is handed only to the pen toolbar controller.
         */
        @Override
        public final void onButtonSecondaryClicked(MotionEvent event) {
                mPenToolbarController.onButtonSecondaryClicked(event);
        }

        @Override
        public final void setOmmitFirstActionPointerDown() {
                // Resets the stylus tap keeper that myOnTouchActionPointerDown checks before
                // starting any action.
                this.mStylusTapManager.reset();
        }

        @Override
        public final void onTouchActionDown(MotionEvent event) {
                // The first touch and each additional pointer go to the same handler, so a second
                // pointer can start an action when the first one did not.
                myOnTouchActionPointerDown(event);
        }

        @Override
        public final void onTouchActionPointerDown(MotionEvent event) {
                myOnTouchActionPointerDown(event);
        }

        /**
         * called from by following onTouch-StateMachine<br>
         * 1. ACTION_DOWN<br>
         * 2. ACTION_POINTER_DOWN<br>
         * 
         * 
         * 
         * @param event
         */

        private void myOnTouchActionPointerDown(MotionEvent event) {

                // Pointer 0's raw coordinates are used for the toolbar and close button tests.
                // They are replaced by calibrated ones only when pointer 0 is really a stylus, so
                // the stylus tip position is what gets tested.
                float x0 = event.getX(0);
                float y0 = event.getY(0);

                if (this.mToolTypeResolver.isReallyToolTypeStylus(event, 0)) {
                        x0 = fixedX(event);
                        y0 = fixedY(event);
                }

                /*
                 * if not operation enabled or toolbars contains evt (x0,y0) --> return
                 * 
                 */

                if (containsToolBarBounds(x0, y0)
                                || this.mEditorWindowBorderManager
                                                .containsCloseButtonRectF(x0, y0)) {
                        return;
                }

                // Checked after the toolbar test, so toolbar touches are already excluded before
                // the stylus tap keeper can block the event.
                if (this.mStylusTapManager.isEnabled()) {
                        return;
                }

                // Only one action may run at a time. If stroking, stroke deleting or group
                // dragging has already started, this pointer-down starts nothing. Asking for the
                // stroke delete service creates it if needed.
                if (!isOperationEnabled() || getStrokeService().isActionStarted()
                                || getStrokeDeleteService().isActionStarted()
                                || getGroupDragService().isActionStarted()) {
                        return;
                }
                // Pointers are tried in index order, and the first one whose tool type leads to an
                // action starts it and returns. A stylus in neither eraser nor pen mode, or a
                // pointer of no known type, lets the loop go on to the next pointer.
                final int cnt = event.getPointerCount();
                for (int i = 0; i < cnt; i++) {
                        if (this.mToolTypeResolver.isToolTypeStylus(event, i)) {
                                // In eraser mode, a stylus starts stroke deletion rather than
                                // drawing.
                                if (this.mPenToolbarController.isEraserMode()) {
                                        doStartDeleting(event, i);
                                        return;
                                } else if (this.mPenToolbarController.isPenMode()) {
                                        // The resolver can treat a pointer as a stylus without it
                                        // really being one. A real stylus gets calibrated
                                        // coordinates, while other pointers start the stroke at
                                        // their raw position. Both use the current node and the
                                        // selected pen config.
                                        if (this.mToolTypeResolver
                                                        .isReallyToolTypeStylus(
                                                                        event, i)) {
                                                float x = fixedX(event, i);
                                                float y = fixedY(event, i);
                                                doStartNewStroking(
                                                                event,
                                                                i,
                                                                new PointF(x, y),
                                                                getNode(),
                                                                getCurrentSelectedPenConfig());
                                                return;
                                        } else {
                                                float x = event.getX(i);
                                                float y = event.getY(i);
                                                doStartNewStroking(
                                                                event,
                                                                i,
                                                                new PointF(x, y),
                                                                getNode(),
                                                                getCurrentSelectedPenConfig());
                                                return;
                                        }
                                }
                        } else if (this.mToolTypeResolver
                                        .isToolTypeFinger(event, i)) {
                                // Finger coordinates are never calibrated. The break keeps the
                                // first containing cell in reverse-sorted order, and a hit starts
                                // dragging that group.
                                float x = event.getX(i);
                                float y = event.getY(i);
                                IGroupCell targetGroupCell = null;
                                final ICanvasMatrix cm = getCanvasMatrix();
                                for (IGroupCell gc : getSortedGroupCellReverseList()) {
                                        if (gc.contains(cm, x, y)) {
                                                targetGroupCell = gc;
                                                break;
                                        }
                                }
                                if (targetGroupCell != null) {
                                        doStartGroupDrag(event, i, targetGroupCell);
                                        return;
                                } else {
                                        // new grouping
                                        if (!isClassicEditorMode()) {
                                                // Outside classic mode, any existing temporary group
                                                // is cleared before a new grouping begins, so at
                                                // most one temporary group exists.
                                                IGroupCell tgc = getTmpGroupCell();
                                                if (tgc != null) {
                                                        clearTmpGroupCell();
                                                }
                                        }
                                        // Grouping needs the page's theme config. With no page,
                                        // nothing starts, but the handler still returns so later
                                        // pointers are not tried.
                                        Page page = getMainView().getPage();
                                        if (page != null) {
                                                doStartGrouping(event, i,
                                                                page.getThemeConfig());
                                        }
                                        return;
                                }
                        } else if (this.mToolTypeResolver
                                        .isToolTypeEraser(event, i)) {

                                // An eraser-tip pointer uses calibrated coordinates. The first
                                // containing cell in reverse-sorted order is deleted at once with
                                // a command, rather than through stroke deletion.
                                float x = fixedX(event, i);
                                float y = fixedY(event, i);
                                boolean hitGroupCell = false;
                                IGroupCell eraseTargetGroupCell = null;
                                final ICanvasMatrix cm = getCanvasMatrix();
                                for (IGroupCell gc : getSortedGroupCellReverseList()) {
                                        if (!hitGroupCell && gc.contains(cm, x, y)) {
                                                hitGroupCell = true;
                                                eraseTargetGroupCell = gc;
                                        }
                                }

                                // The target is deselected before deletion. The selection event
                                // fires only if the target had been selected, so deleting an
                                // unselected group notifies nobody.
                                if (hitGroupCell && eraseTargetGroupCell != null) {
                                        boolean isTaregetGrouCellSelected = eraseTargetGroupCell
                                                        .isSelected();
                                        eraseTargetGroupCell.setSelected(false);
                                        getMainView()
                                                        .cmdExec(new DeleteGroupCmd(
                                                                        getMainView(),
                                                                        this,
                                                                        eraseTargetGroupCell));

                                        if (isTaregetGrouCellSelected) {
                                                fireGroupSelectionStateChangeEvent();
                                        }
                                        return;
                                } else {
                                        // An eraser tip that hits no group starts ordinary stroke
                                        // deletion at this pointer.
                                        doStartDeleting(event, i);
                                        return;
                                }
                        }
                }
                return;
        }

        /**
         * 
         * MOVE
         */
        @Override
        public final void onTouchActionMove(MotionEvent event) {
                // Handlers are tried in a fixed order: stroking, grouping, deleting, then group
                // drag. The first that returns true consumes the move, and later ones are not
                // called.
                if (doMoveNewStroking(event)) {
                        return;
                }
                if (doMoveGrouping(event)) {
                        return;
                }
                if (doMoveDeleting(event)) {
                        return;
                }
                if (doMoveGroupDrag(event)) {
                        return;
                }
        }

        @Override
        public final void onTouchActionPointerUp(MotionEvent e) {
                // Superclass handling runs before this class finishes its own actions.
                super.onTouchActionPointerUp(e);
                myOnTouchActionPointerUp(e);
        }

        @Override
        public final void onTouchActionUp(MotionEvent e) {
                // A final up and a pointer up share one finishing routine after the superclass has
                // run.
                super.onTouchActionUp(e);
                myOnTouchActionPointerUp(e);
        }

        /**
         * 
         * UP stroking
         * 
         */
        private void myOnTouchActionPointerUp(MotionEvent event) {
                // All four finish calls run on every up, whichever action was started. The
                // contents-changed flag is then set on the main view each time, even when no
                // action was active.
                doFinishNewStroking(event);
                doFinishGrouping(event);
                doFinishDeleting(event);
                doFinishDragGroup(event);
                getMainView().setContentsChanged(true);
        }

        public void destroy() {
        }

        /**
         * A callable that loads the strokes belonging to a group and wraps each one in a
         * StrokeCell. It runs on whatever executor it is submitted to, in this class the database
         * service.
         */
        private static class LoadStrokeCellListInGroupTask implements
                        Callable<List<IStrokeCell>> {

                private final XMainData mMainData;
                private final IGroupForCell mGroup;

                LoadStrokeCellListInGroupTask(final XMainData mainData,
                                final IGroupForCell group) {
                        this.mMainData = mainData;
                        this.mGroup = group;
                }

                /**
                 * Results are gathered through the stroke callback into a local list and returned
                 * in callback order. An empty group yields an empty list, not null.
                 */
                @Override
                public final List<IStrokeCell> call() throws Exception {
                        final List<IStrokeCell> list = new ArrayList<IStrokeCell>();
                        Stroke.loadStrokeListInGroup(this.mMainData,
                                        this.mGroup.getUuid(),
                                        new IStrokeCallbacker() {

                                                @Override
                                                public void call(Stroke st) {
                                                        list.add(new StrokeCell(
                                                                        st));
                                                }
                                        });
                        return list;
                }
        }

        /**
         * The group counterpart of LoadStrokeCellListInGroupTask: it loads the child groups of the
         * given group and wraps each in a GroupCell.
         */
        private static class LoadGroupCellListInGroupTask implements
                        Callable<List<IGroupCell>> {

                private final XMainData mMainData;
                private final IGroupForCell mGroup;

                LoadGroupCellListInGroupTask(final XMainData mainData,
                                final IGroupForCell group) {
                        this.mMainData = mainData;
                        this.mGroup = group;
                }

                @Override
                public final List<IGroupCell> call() throws Exception {
                        // Each loaded group becomes a fresh GroupCell. These cells are not added
                        // to the group cell map by this task.
                        final List<IGroupCell> list = new ArrayList<IGroupCell>();
                        Group.loadGroupListInGroup(this.mMainData,
                                        this.mGroup.getUuid(),
                                        new IGroupCallbacker() {

                                                @Override
                                                public void call(Group gr) {
                                                        list.add(new GroupCell(
                                                                        gr));
                                                }
                                        });
                        return list;
                }
        }

        /**
         * Supplied by subclasses. Pointer-down handling checks it so that no new action starts
         * while a group drag is in progress.
         */
        protected abstract GroupDragService getGroupDragService();

}
