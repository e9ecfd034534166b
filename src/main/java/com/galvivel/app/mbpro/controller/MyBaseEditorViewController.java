/*
 * Runs the node editor on top of the mind map. It draws the surrounding map nodes and their
 * branches as a gray background, with the edited node's groups, strokes and toolbars over them
 * inside a clipped editor window. It also forwards editor events to registered listeners and tears
 * down editor state when the user returns to the map. The painter and node renderer are created on
 * first use and then kept. mReusePath is shared scratch state that each draw method resets before
 * use, so these methods must not run at the same time.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.painter.BranchPathGenForNodeEditorBackgroundMap;
import com.galvivel.app.mbpro.painter.IGroupCellPainter;
import com.galvivel.app.mbpro.painter.INodeCellCorePainterForEditor;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.service.GroupService;
import com.galvivel.app.mbpro.service.StrokeDeleteService;
import com.galvivel.app.mbpro.service.StrokeService;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

abstract class MyBaseEditorViewController extends SimpleAndClassicEditorViewController
        implements IModeController {

    /**
     * Executor handed to the node drawing-path renderer when that renderer is first created.
     */
    private final ScheduledExecutorService mService;
    private final List<NodeEditorViewControllerActionListener> mActionListenerList;
    /**
     * Scratch paths kept across frames. mReusePath holds the clip path in onDrawContents and the
     * combined branch path in onDrawBackground. mTmpReusePath holds one branch before it is
     * appended.
     */
    private final Path mReusePath, mTmpReusePath;
    private final Matrix mReuseMatrix;
    /**
     * Renders the drawing paths of group cells; the constructor switches it to smooth mode.
     */
    private final IGroupDrawingPathRender mGroupDrawingPathRender;
    /**
     * Observer passed to the renderer so that generated drawing paths are stored on their node
     * cell and a redraw is requested.
     */
    private final NodePathGeneratorTask2Observer mNodePathGeneratorTaskObserver;
    private NodeDrawingPathRenderForEditor _nodeDrawingPathRender;

    private NodeDrawingPathRenderForEditor getNodeDrawingPathRender() {
        // Created only on the first call, then reused; destroy and onGoBackToMap both reach it
        // through this getter.
        if (_nodeDrawingPathRender == null) {
            _nodeDrawingPathRender
                    = new NodeDrawingPathRenderForEditor(
                    this, getCanvasMatrix(), mService);
        }
        return _nodeDrawingPathRender;
    }

    private INodeCellCorePainterForEditor _nodeCellPainter;

    private INodeCellCorePainterForEditor getNodeCellPainter() {
        // Building the painter registers a model-change listener on the main view, so creating it
        // once here keeps that to a single listener.
        if (_nodeCellPainter == null) {
            _nodeCellPainter = new NodeCellPainterForEditor(getMainView());
        }
        return _nodeCellPainter;
    }

    /*==========================================================================*
     * constructor
     *==========================================================================*/
    MyBaseEditorViewController(BaseBoardView mainView, ScheduledExecutorService service) {
        super(mainView);
        mService = service;
        mActionListenerList = new ArrayList<NodeEditorViewControllerActionListener>();
        mReusePath = new Path();
        mTmpReusePath = new Path();
        mReuseMatrix = new Matrix();
        mGroupDrawingPathRender
                = new GroupDrawingPathRender(this, getCanvasMatrix());
        mGroupDrawingPathRender.setSmoothMode(true);
        mNodePathGeneratorTaskObserver
                = new MyNodePathGeneratorTask2Observer(mainView);
    }

    @Override
    public final void addActionListener(NodeEditorViewControllerActionListener l) {
        // No duplicate check: a listener added twice receives every event twice.
        mActionListenerList.add(l);
    }

    @Override
    protected final void fireEditorModeChangeEvent() {
        // Each fire method builds one event and delivers it to listeners in the order they were
        // added.
        NodeEditorViewControllerActionEvent
                evt = NodeEditorViewControllerActionEvent
                .getInstanceAsEditorModeChange();
        for (NodeEditorViewControllerActionListener l : mActionListenerList) {
            l.actionPerformed(evt);
        }
    }

    @Override
    protected final void fireGroupDoubleTapEvent(IGroupCell groupCell) {
        NodeEditorViewControllerActionEvent
                evt = NodeEditorViewControllerActionEvent
                .getInstanceAsGroupDoubleTap(groupCell);
        for (NodeEditorViewControllerActionListener l : mActionListenerList) {
            l.actionPerformed(evt);
        }
    }

    @Override
    protected final void fireBackToMapEvent(boolean byCloseButton) {
        // finishAction runs while holding the group service's monitor, so it cannot overlap other
        // code that locks the same object.
        final GroupService groupService = getGroupService();
        synchronized (groupService) {
            groupService.finishAction();
        }
        // Unless the close button was used, the map controller is told to prevent its default
        // handling.
        if (!byCloseButton) {
            getMainView().getMapViewController().setPreventDefault(true);
        }

        // The object translation is reset to zero so the next editing session starts without a
        // leftover pan. The painter's matrix is then flagged for a rebuild because it depends on
        // that translation.
        ObjectTranslation ot = getCanvasMatrix().getObjectTranslation();
        ot.setDx(0f);
        ot.setDy(0f);
        getNodeCellPainter().clearMatrixCache();

        // The event carries the current node and is sent only after the reset above.
        NodeEditorViewControllerActionEvent evt = NodeEditorViewControllerActionEvent.getInstanceAsBackToMap(getNode());
        for (NodeEditorViewControllerActionListener l : mActionListenerList) {
            l.actionPerformed(evt);
        }

    }

    @Override
    public final void destroy() {
        super.destroy();
        // The renderer is disabled after the base class has been destroyed.
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
    }

    @Override
    public final void onGoBackToMap() {
        // Rendering is stopped first, and the stroke, group and temporary group state is dropped,
        // before the node is saved.
        getNodeDrawingPathRender().setStatus(
                RenderingEngineStatus.DISABLED);

        getStrokeCellMap().clear();
        getGroupCellMap().clear();

        clearTmpGroupCell();
        mGroupDrawingPathRender.getCheckList().clear();

        /* save node */
        if (getNode() != null) {
            // The canvas scale is copied onto the node on the calling thread. The save itself is
            // queued on the database executor, so this method does not wait for it.
            final ICanvasMatrix cm = getCanvasMatrix();
            final Node node = getNode();
            node.setCanvasScale(cm.getScale());
            getMainView().getDbService().submit(new Runnable() {
                @Override
                public final void run() {
                    node.save(getMainView().getMainData());
                }
            });

        }

    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // onDoubleTap is called once for each pointer whose tool type is stylus, so an event with
        // two stylus pointers calls it twice.
        int cnt = e.getPointerCount();
        for (int i = 0; i < cnt; ++i) {
            if (e.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
                getPenToolbarController().onDoubleTap(e);
            }
        }

    }

    @Override
    public final void onDrawCurrentStrokingPath(Canvas canvas) {
        final StrokeService strokeService = getStrokeService();
        // Holds the stroke service's monitor while it draws the in-progress stroke into the shared
        // path.
        synchronized (strokeService) {
            strokeService.onMyDraw(mReusePath, canvas);
        }
    }

    @Override
    public final void onDrawContents(Canvas canvas) {
        // Everything below is clipped to the editor window outline; the matching restore is the
        // last step.
        canvas.save();
        mReusePath.reset();
        getEditorWindowBorderManager().buildClipPath(mReusePath);
        canvas.clipPath(mReusePath);

        //==========================================================================
        final IStrokeCellPainter sPainter = getStrokeCellPainter();
        final IGroupCellPainter gPainter = getGroupCellPainter();
        final float scale = getCanvasMatrix().getScale();
        // When the base class asks for a cache clear, the current scale is recorded and all three
        // painters are flagged to rebuild their matrices.
        if (isHaveToClearCache()) {
            setPreviousScale(scale);
            sPainter.clearMatrixCache();
            gPainter.clearMatrixCache();
            getNodeCellPainter().clearMatrixCache();
        }
        //----------------------------------------------------------------------
        // group
        for (IGroupCell g : getSortedGroupCellList()) {
            // Groups being dragged skip the path render but are still painted by the group
            // painter.
            if (!g.isUnderDragging()) {
                mGroupDrawingPathRender.call(canvas, g, sPainter, scale);
            }
            gPainter.onMyDraw(canvas, g);
        }
        //----------------------------------------------------------------------
        // stroke
        for (Map.Entry<String, IStrokeCell> ent : getStrokeCellMap().entrySet()) {
            IStrokeCell sc = ent.getValue();
            if (!sc.isHidden()) {
                sPainter.onMyDraw(canvas, sc, scale);
            }
        }
        //==========================================================================

        final StrokeDeleteService strokeDeleteService = getStrokeDeleteService();
        final GroupService groupService = getGroupService();
        // At most one overlay is drawn, and an active stroke deletion takes precedence over a
        // group action.
        if (strokeDeleteService.isActionStarted()) {
            strokeDeleteService.onMyDraw(canvas);
        } else if (groupService.isActionStarted()) {
            groupService.onMyDraw(mReusePath, canvas);
        }

        // Toolbars are drawn last, inside the clip, so they sit above the content.
        getPenToolbarController().onMyDraw(canvas);
        getNodeEditToolbarController().onMyDraw(canvas);

        canvas.restore();
    }

    @Override
    public final void onDrawBackground(Canvas canvas) {
        // Clips to the content rectangle; the border is drawn only after the restore, so the clip
        // does not cut it.
        canvas.save(); // +1
        canvas.clipRect(getEditorWindowBorderManager().getContentRectF());

        final INodeCell myUnderEditingNodeCell = getNodeCell();
        final NodeDrawingPathRenderForEditor render = getNodeDrawingPathRender();
        // paint for the surrounding nodes
        render.setPaint(getGrayNodeDrawingPaint());

        mReusePath.reset();

        final ICanvasMatrix cm = getCanvasMatrix();
        final IMapViewController mapViewController
                = getMainView().getMapViewController();

        // A HashSet, so a node that is both visible on screen and a child of another target is
        // drawn once.
        final HashSet<INodeCell> targetNodeCellList
                = new HashSet<INodeCell>();
        mapViewController.eachNodeCell(
                new INodeCellClosure() {
                    @Override
                    public void call(INodeCell nodeCell) {
                        if (nodeCell.isVisible()) {
                            // The edited cell is always a target. Any other visible cell is a
                            // target only if the renderer reports it inside the window. Each
                            // target also adds its visible direct children.
                            if (myUnderEditingNodeCell == nodeCell) {
                                targetNodeCellList.add(nodeCell);
                                mapViewController.getNodeCellUtilsForMap()
                                        .addChildren(nodeCell, targetNodeCellList);
                            } else if (render.contains(nodeCell, cm)) {
                                targetNodeCellList.add(nodeCell);
                                mapViewController.getNodeCellUtilsForMap()
                                        .addChildren(nodeCell, targetNodeCellList);
                            }
                        }
                    }
                });


        for (INodeCell n : targetNodeCellList) {
            mTmpReusePath.reset();
            // Every target's branch path is appended to one path, so all branches are drawn with a
            // single drawPath call.
            BranchPathGenForNodeEditorBackgroundMap.buildPath(
                    mTmpReusePath, mReuseMatrix, cm, myUnderEditingNodeCell, n);
            mReusePath.addPath(mTmpReusePath);

            // The renderer draws only the other nodes. The edited node gets only its branch path
            // here, plus the oval below when it is a center node.
            if (myUnderEditingNodeCell != n) {
                render.callWithoutCheckBounds(canvas, n, mNodePathGeneratorTaskObserver);
            }
        }

        Paint paint = getBranchPaint();
        // The line width follows the zoom: at scale 2 the stroke is twice CONNECTION_LINE_WIDTH.
        paint.setStrokeWidth(MPaintResForMap.CONNECTION_LINE_WIDTH * cm.getScale());
        canvas.drawPath(mReusePath, paint);

        if (myUnderEditingNodeCell.isTypeCenter()) {
            getNodeCellPainter().onMyDraw(
                    canvas, myUnderEditingNodeCell);
        }

        canvas.restore();//-1
        getEditorWindowBorderManager().onDrawWindowBorder(canvas);
    }

    /**
     * Editor painter that keeps its theme config in step with the page shown by the main view.
     */
    private static class NodeCellPainterForEditor extends NodeCellPainterCoreForEditor {

        NodeCellPainterForEditor(BaseBoardView mainView) {
            super(mainView);
            mainView.addModelChangeListener(
                    new BoardViewModelChangeListener() {
                        @Override
                        public void modelChanged(Page page) {
                            applyThemeConfig(page);
                        }
                    });
            // Applied once at construction, then again whenever the model changes.
            applyThemeConfig(mainView.getPage());
        }

        private void applyThemeConfig(Page page) {
            // With no page, a config made by XThemeConfigFactory is used instead, so the paints
            // are still set.
            if (page != null) {
                setThemeConfig(page.getThemeConfig());
            } else {
                setThemeConfig(
                        XThemeConfigFactory.createThemeConfig(""));
            }

        }

    }

}
