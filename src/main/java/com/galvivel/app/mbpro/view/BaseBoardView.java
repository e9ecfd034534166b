package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.cmd.ChangeGroupColorCmd;
import com.galvivel.app.mbpro.cmd.CmdService;
import com.galvivel.app.mbpro.cmd.ICmd;
import com.galvivel.app.mbpro.config.DefaultPenConfigModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewRenderingEngineController;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.controller.MyMapViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.event.BoardViewActionEvent;
import com.galvivel.app.mbpro.event.BoardViewActionListener;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.MapViewControllerActionEvent;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerActionListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Hosts two modes, map and node editor, and routes each touch, gesture and scale event to the
 * controller of the current mode. It also owns the undo history and the listener lists.
 */
public abstract class BaseBoardView extends AbstractBoardView
        implements IMapViewRenderingEngineController, IBaseBoardViewForCmd {

    // Event
    private final static BoardViewActionEvent EVENT_TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED =
            new BoardViewActionEvent(BoardViewActionEvent.TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED);
    /**
     * These events are static, so one instance is shared by every view and every dispatch.
     * Listeners must not keep or change them. An event carrying per-call data is created fresh
     * instead, as in the group double-tap case.
     */
    private final static BoardViewModeChangeEvent MODE_CHANGE_EVT =
            new BoardViewModeChangeEvent(BoardViewModeChangeEvent.MODE_MAP);
    private final static BoardViewActionEvent PAGE_LOADED_EVT =
            new BoardViewActionEvent(BoardViewActionEvent.TYPE_PAGE_LOADED);
    private final static BoardViewModeChangeEvent BOARD_VIEW_MODE_CHANGE_EVENT_MODE_NODE_EDITOR =
            new BoardViewModeChangeEvent(BoardViewModeChangeEvent.MODE_NODE_EDITOR);

    private final List<BoardViewActionListener> mActionListenerList;
    private final List<BoardViewModeChangeListener> mModeChangeListenerList;
    private final List<BoardViewModelChangeListener> mModelChangeListenerList;

    private Paint _backgroundPaint;
    private boolean _previewMode;

    ////////////////////////////////////////////////////////////////////////
    // Mode
    ////////////////////////////////////////////////////////////////////////
    private enum MODE {
        MAP
        , NODE_EDITOR
    }

    /**
     * Null until showMap or showNodeEditor first runs. While null, both mode checks return false,
     * so touch handlers do nothing. Handlers that only test for NODE_EDITOR fall through to the
     * map controller.
     */
    private MODE mode;

    public final boolean isMapMode() {
        return mode == MODE.MAP;
    }

    public final boolean isNodeEditorMode() {
        return mode == MODE.NODE_EDITOR;
    }

    /**
     * IMapViewRenderingEngineController
     */
    @Override
    public final void setRenderingEngineStateEnabled() {
        mMapViewController.setRenderingEngineStateEnabled();
    }

    /**
     * IMapViewRenderingEngineController
     */
    @Override
    public final void setRenderingEngineStateDisabled() {
        mMapViewController.setRenderingEngineStateDisabled();
    }

    /**
     * IMapViewRenderingEngineController
     */
    @Override
    public final void setRenderingEngineStateDisabledForAWhile() {
        mMapViewController.setRenderingEngineStateDisabledForAWhile();
    }

    public final void createRootNode() {
        mMapViewController.createRootNode();
    }

    public final boolean isNewBranchRenderRuleEnabled() {
        return mMapViewController.isNewBranchRenderRuleEnabled();
    }

    public final void setNewBranchRenderRuleEnabled(boolean b) {
        mMapViewController.setNewBranchRenderRuleEnabled(b);
    }

    /**
     * Goes through cmdExec so the change is recorded in the undo history.
     */
    public final void makeGroupColor(IGroupCell groupCell, final int newColor) {
        cmdExec(new ChangeGroupColorCmd(
                this, getBaseEditorViewControllerForCmd(), groupCell, newColor));
    }

    protected final boolean isEditable() {
        return mMapViewController.isEditable();
    }

    /**
     * If preview mode is true, ignore b.
     */
    protected final void setEditable(boolean b) {
        if (isPreviewMode()) {
            mMapViewController.setEditable(false);
        } else {
            mMapViewController.setEditable(b);
        }
    }

    private boolean isPreviewMode() {
        return _previewMode;
    }

    /**
     * The flag must be stored before setEditable runs, because setEditable reads it.
     */
    private void setPreviewMode(boolean b) {
        _previewMode = b;
        if (b) {
            setEditable(false);
        } else {
            setEditable(true);
        }
    }

    private boolean _contentsChanged;

    public final void setContentsChanged(boolean b) {
        _contentsChanged = b;
    }

    public final boolean isContentsChanged() {
        return _contentsChanged;
    }

    @Override
    public final ExecutorService getDbService() {
        return getDataSource().getDbService();
    }

    @Override
    public final XMainData getMainData() {
        return getDataSource().getMainData();
    }

    private IPenConfigModel _penConfigModel;

    /**
     * Created lazily with the page current at that moment. showMap keeps it in step afterwards,
     * setting null when no page is shown.
     */
    public final IPenConfigModel getPenConfigModel() {
        if (_penConfigModel == null) {
            _penConfigModel = new DefaultPenConfigModel();
            _penConfigModel.setPage(getPage());
        }
        return _penConfigModel;
    }

    /**
     * mService and the two controller listeners are field initializers. They are already set when
     * used below, but not while the superclass constructor runs.
     */
    public BaseBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActionListenerList = new ArrayList<BoardViewActionListener>();
        mModeChangeListenerList = new ArrayList<BoardViewModeChangeListener>();
        mModelChangeListenerList = new CopyOnWriteArrayList<BoardViewModelChangeListener>();

        // Size
        mViewSizeChangeListenerList = new ArrayList<ViewSizeChangeListener>();

        // Controller
        mMapViewController = new MyMapViewController(this, mService);
        mMapViewController.addActionListener(mMapViewControllerActionListener);
        mNodeEditorViewController = new NodeEditorViewController(this, mService);
        mNodeEditorViewController.addActionListener(mNodeEditorViewControllerActionListener);
    }

    public final List<BoardViewActionListener> getActionListenerList() {
        return mActionListenerList;
    }

    public final void addActionListener(BoardViewActionListener l) {
        mActionListenerList.add(l);
    }

    public final void addModeChangeListener(BoardViewModeChangeListener l) {
        mModeChangeListenerList.add(l);
    }

    public final void addModelChangeListener(BoardViewModelChangeListener l) {
        mModelChangeListenerList.add(l);
    }

    @Override
    public final IBaseEditorViewControllerForCmd getBaseEditorViewControllerForCmd() {
        return mNodeEditorViewController;
    }

    @Override
    public final IMapViewControllerForCmd getMapViewControllerForCmd() {
        return mMapViewController;
    }

    /**
     * Does nothing in map mode or when the editor holds no node.
     */
    public final void backToMapMode() {
        if (!isMapMode()) {
            Node node = mNodeEditorViewController.getNode();
            if (node != null) {
                backToMapMode(node);
            }
        }
    }

    /**
     * Order matters. The editor is told first, then the node's cached drawing paths are dropped so
     * the map redraws its edited strokes. Then showMap runs with backFromNodeEditor true, which
     * keeps the controller's page and background paint. Without a page, only the redraw happens
     * and the mode stays NODE_EDITOR.
     */
    private void backToMapMode(Node node) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onGoBackToMap();

            Page page = getPage();
            if (page != null) {
                // clear cache
                mMapViewController.clearDrawingPathListCache(node);

                this.showMap(page, true);
            }
            this.doDrawAsOptimized();
        } else if (isMapMode()) {
            this.doDrawAsOptimized();
        }
    }

    /**
     * Every map controller action opens the node editor for the event's node.
     */
    private final MapViewControllerActionListener mMapViewControllerActionListener =
            new MapViewControllerActionListener() {
                @Override
                public final void actionPerformed(MapViewControllerActionEvent evt) {
                    showNodeEditor(evt);
                }
            };

    public final void reload() {
        if (mMapViewController.getPage() != null) {
            // State is saved before showMap hands the same page to the controller again.
            mMapViewController.saveState();
            this.showMap(mMapViewController.getPage());
        }
    }

    public final void setPage(Page page) {
        showMap(page);
    }

    /**
     * IBaseBoardViewForCmd
     */
    @Override
    public final Page getPage() {
        return mMapViewController.getPage();
    }

    protected final void showMap(Page page) {
        showMap(page, false);
    }

    /**
     * Clears undo history on every call, so undo never crosses a page load or a mode switch. Mode
     * is set before any listener runs, so listeners see map mode. A null page closes the map and
     * disables editing and rendering. Model listeners and the contents flag are updated in both
     * cases.
     */
    private void showMap(Page page, boolean backFromNodeEditor) {
        mCmdService.clear();

        mode = MODE.MAP;
        if (!backFromNodeEditor) {
            mMapViewController.setPage(page);
            // Dropping the paint makes getBackgroundPaint rebuild it from the new page's color.
            _backgroundPaint = null;
        }
        if (page != null) {
            this.getPenConfigModel().setPage(page);
            for (BoardViewModeChangeListener it : mModeChangeListenerList) {
                it.modeChanged(MODE_CHANGE_EVT);
            }
            for (BoardViewActionListener it : mActionListenerList) {
                it.actionPerformed(PAGE_LOADED_EVT);
            }
            // Preview mode still overrides this and keeps editing off.
            setEditable(true);
            setRenderingEngineStateEnabled();
            setRenderingEnabled(true);
        } else {
            this.getPenConfigModel().setPage(null);
            setEditable(false);
            mMapViewController.onCloseMap();
            setRenderingEnabled(false);
        }
        for (BoardViewModelChangeListener it : mModelChangeListenerList) {
            it.modelChanged(page);
        }
        setContentsChanged(false);
    }

    private final NodeEditorViewControllerActionListener mNodeEditorViewControllerActionListener =
            new NodeEditorViewControllerActionListener() {

                @Override
                public final void actionPerformed(NodeEditorViewControllerActionEvent evt) {
                    if (evt.getType() == NodeEditorViewControllerActionEvent.TYPE_BACK_TO_MAP_ACTION) {
                        // The event must carry a node; it is dereferenced right after the switch
                        // back.
                        backToMapMode(evt.getNode());

                        if (evt.getNode().isTypeMainCenter()) {
                            for (BoardViewActionListener it : mActionListenerList) {
                                it.actionPerformed(EVENT_TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED);
                            }
                        }
                    } else if (evt.getType() ==
                            NodeEditorViewControllerActionEvent.TYPE_GROUP_DOUBLE_TAP_ACTION) {
                        // Built per event because it carries the group cell, unlike the shared
                        // static events.
                        BoardViewActionEvent groupDoubleTapEvent =
                                new BoardViewActionEvent(
                                        BoardViewActionEvent.TYPE_GROUP_DOUBLE_TAP_ACTION);
                        groupDoubleTapEvent.setGroupCell(evt.getGroupCell());
                        for (BoardViewActionListener it : mActionListenerList) {
                            it.actionPerformed(groupDoubleTapEvent);
                        }
                    }
                }
            };

    /**
     * Clears undo history. onGoToNodeEditor is called only when leaving map mode, so a repeat
     * event while already editing skips it.
     */
    private void showNodeEditor(MapViewControllerActionEvent evt) {
        Node node = evt.getNode();
        mCmdService.clear();
        if (isMapMode()) {
            mMapViewController.onGoToNodeEditor(node);
        }

        // Set before listeners are notified below, so they see node editor mode.
        mode = MODE.NODE_EDITOR;

        // Every modifier except TOOL_TYPE_STYLUS_WITH_LONG_PRESS resets the double-tap manager.
        if (evt.getModifier() != MapViewControllerActionEventModifier.TOOL_TYPE_STYLUS_WITH_LONG_PRESS) {
            mNodeEditorViewController.resetDoubleTapManager();
        }
        if (evt.getModifier() == MapViewControllerActionEventModifier.VIRTUAL_DOUBLE_TAP_WITH_STYLUS) {
            mNodeEditorViewController.setOmmitFirstActionPointerDown();
        }

        // The node is set before drawing so the first draw shows it.
        mNodeEditorViewController.setNode(node);
        this.doDrawAsOptimized();

        for (BoardViewModeChangeListener it : mModeChangeListenerList) {
            it.modeChanged(BOARD_VIEW_MODE_CHANGE_EVENT_MODE_NODE_EDITOR);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Undo
    ////////////////////////////////////////////////////////////////////////
    private final CmdService mCmdService = new CmdService(this);

    public final CmdService getCmdService() {
        return mCmdService;
    }

    /**
     * Adds the command to the history and runs it. The history is emptied by showMap and
     * showNodeEditor.
     */
    public final void cmdExec(ICmd cmd) {
        mCmdService.addAndExec(cmd);
    }

    ////////////////////////////////////////////////////////////////////////
    // DrawingPathList
    ////////////////////////////////////////////////////////////////////////
    private final JsonToDrawingPathList mJsonToDrawingPathList = new JsonToDrawingPathList();

    public final JsonToDrawingPathList getJsonToDrawingPathList() {
        return mJsonToDrawingPathList;
    }

    ////////////////////////////////////////////////////////////////////////
    // Controller
    ////////////////////////////////////////////////////////////////////////
    private final NodeEditorViewController mNodeEditorViewController;
    private final MapViewController mMapViewController;
    /**
     * A single thread shared by both controllers. It is shut down in destroy.
     */
    private final ScheduledExecutorService mService = Executors.newSingleThreadScheduledExecutor();

    public final NodeEditorViewController getNodeEditorViewController() {
        return mNodeEditorViewController;
    }

    public final MapViewController getMapViewController() {
        return mMapViewController;
    }

    /**
     * The executor is shut down last, after both controllers that were given it. shutdown rejects
     * new tasks, so the view must not be used afterwards.
     */
    public final void destroy() {
        mMapViewController.onCloseMap();
        mMapViewController.destroy();
        mNodeEditorViewController.destroy();
        mService.shutdown();
    }

    ////////////////////////////////////////////////////////////////////////
    // Size
    ////////////////////////////////////////////////////////////////////////
    private final List<ViewSizeChangeListener> mViewSizeChangeListenerList;

    @Override
    protected final List<ViewSizeChangeListener> getViewSizeChangeListenerList() {
        return mViewSizeChangeListenerList;
    }

    /**
     * The new listener is called at once with the current size. Duplicates are not checked, so
     * adding twice notifies twice. remove drops only one occurrence.
     */
    public final void addViewSizeChangeListener(ViewSizeChangeListener l) {
        mViewSizeChangeListenerList.add(l);
        l.sizeChanged(this);
    }

    public final void removeViewSizeChangeListener(ViewSizeChangeListener l) {
        mViewSizeChangeListenerList.remove(l);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        doDrawAsOptimized();
        invalidate();
    }

    @Override
    protected final Paint getBackgroundPaint() {
        // The color is read once, from the page current at creation. It stays cached until showMap
        // loads a page without coming back from the editor. It is light gray when no page is
        // shown.
        if (_backgroundPaint == null) {
            _backgroundPaint = new Paint();
            _backgroundPaint.setStyle(Paint.Style.FILL);
            Page page = getPage();
            if (page != null) {
                _backgroundPaint.setColor(page.getBackgroundColor());
            } else {
                _backgroundPaint.setColor(Color.LTGRAY);
            }
        }
        return _backgroundPaint;
    }

    ////////////////////////////////////////////////////////////////////////
    // Gesture
    ////////////////////////////////////////////////////////////////////////
    @Override
    public final void onButtonSecondaryClicked(MotionEvent event) {
        if (mode == MODE.NODE_EDITOR) {
            mNodeEditorViewController.onButtonSecondaryClicked(event);
        } else {
            mMapViewController.onButtonSecondaryClicked(event);
        }
    }

    @Override
    public final boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A null mode routes to the map controller.
        return mode == MODE.NODE_EDITOR
                ? mNodeEditorViewController.onScroll(e1, e2, distanceX, distanceY)
                : mMapViewController.onScroll(e1, e2, distanceX, distanceY);
    }

    ////////////////////////////////////////////////////////////////////////
    // Scale
    ////////////////////////////////////////////////////////////////////////
    @Override
    protected final boolean onScaleBegin(ScaleGestureDetector detector) {
        return mode == MODE.NODE_EDITOR
                ? mNodeEditorViewController.onScaleBegin(detector)
                : mMapViewController.onScaleBegin(detector);
    }

    @Override
    protected final boolean onScale(ScaleGestureDetector detector) {
        return mode == MODE.NODE_EDITOR
                ? mNodeEditorViewController.onScale(detector)
                : mMapViewController.onScale(detector);
    }

    @Override
    protected final void onScaleEnd(ScaleGestureDetector detector) {
        if (mode == MODE.NODE_EDITOR) {
            mNodeEditorViewController.onScaleEnd(detector);
        } else {
            mMapViewController.onScaleEnd(detector);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Touch
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final void onTouchActionDown(MotionEvent evt) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onTouchActionDown(evt);
        } else if (isMapMode()) {
            mMapViewController.onTouchActionDown(evt);
        }
    }

    @Override
    public final void onTouchActionPointerDown(MotionEvent evt) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onTouchActionPointerDown(evt);
        } else if (isMapMode()) {
            mMapViewController.onTouchActionPointerDown(evt);
        }
    }

    @Override
    public final void onTouchActionMove(MotionEvent evt) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onTouchActionMove(evt);
        } else if (isMapMode()) {
            mMapViewController.onTouchActionMove(evt);
        }
    }

    @Override
    public final void onTouchActionUp(MotionEvent evt) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onTouchActionUp(evt);
        } else if (isMapMode()) {
            mMapViewController.onTouchActionPointerUp(evt);
        }
    }

    @Override
    public final void onTouchActionPointerUp(MotionEvent evt) {
        if (isNodeEditorMode()) {
            mNodeEditorViewController.onTouchActionPointerUp(evt);
        } else if (isMapMode()) {
            mMapViewController.onTouchActionPointerUp(evt);
        }
    }


    @Override
    public final void onLongPress(MotionEvent evt) {
        if (isMapMode()) {
            mMapViewController.onLongPress(evt);
        } else if (isNodeEditorMode()) {
            mNodeEditorViewController.onLongPress(evt);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent evt) {
        // Returns false when no mode has been set yet.
        return
                isNodeEditorMode() ? mNodeEditorViewController.onSingleTapUp(evt) :
                        isMapMode() ? mMapViewController.onSingleTapUp(evt) :
                                false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent evt) {
        return
                isNodeEditorMode() ? mNodeEditorViewController.onDoubleTap(evt) :
                        isMapMode() ? mMapViewController.onDoubleTap(evt) :
                                false;
    }
}
