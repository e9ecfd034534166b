/*
 * Renders a scaled, read-only preview of one page onto an offscreen bitmap. setPage cancels any
 * running painter, empties the shared node map and submits a new MyPainter to a single-thread
 * executor. That painter loads the page, builds the canvas matrix, registers the nodes that fit
 * near the view in the concurrent map, then fills in each node's stroke paths and requests redraws
 * through the UI thread. onDraw hands the offscreen canvas to onMyDraw, which paints the
 * background when dirty, then branch lines, then node strokes, using NodeDirtyManager so that
 * nodes already drawn since the last reset are skipped. An ACTION_DOWN that the base View does not
 * consume notifies listeners with the current page UUID.
 */
package com.galvivel.app.mbpro.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.ICancelable;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils2;
import com.galvivel.app.mbpro.painter.CellOvalPathUtils;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateStateCore;
import com.galvivel.app.mbpro.painter.IDrawingKey;
import com.galvivel.app.mbpro.painter.INodeCellForBranchPathGen;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Core;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;
import com.galvivel.app.mbpro.utils.NodeTypeResolver;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Preview View.
 */
public class PagePreviewView extends View implements IPagePreviewView {

    /**
     * Used before a page's own color is known, and restored by clear and setPage; onMyDraw fills
     * the background and center node ovals with the paint built from the current color.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    /**
     * Wraps a node as a branch-path cell flagged as left; getX and getY read the node on every
     * call rather than copying them, and the other three factories differ only in which flag
     * returns true.
     */
    private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsLeft(
            final Node node) {
        return new INodeCellForBranchPathGen() {
            @Override
            public boolean isTypeCenter() {
                return false;
            }

            @Override
            public float getX() {
                return node.getX();
            }

            @Override
            public float getY() {
                return node.getY();
            }

            @Override
            public boolean isTypeLeft() {
                return true;
            }

            @Override
            public boolean isTypeRight() {
                return false;
            }
        };
    }

    /**
     * Same wrapper as the left variant, but only isTypeRight returns true; used when the child
     * lies to the right of its parent.
     */
    private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsRight(
            final Node node) {
        return new INodeCellForBranchPathGen() {
            @Override
            public boolean isTypeCenter() {
                return false;
            }

            @Override
            public float getX() {
                return node.getX();
            }

            @Override
            public float getY() {
                return node.getY();
            }

            @Override
            public boolean isTypeLeft() {
                return false;
            }

            @Override
            public boolean isTypeRight() {
                return true;
            }
        };
    }

    /**
     * Cell for a parent that BranchBuilderUtils reports as a center node: only isTypeCenter is
     * true.
     */
    private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsCenter(
            final Node node) {
        return new INodeCellForBranchPathGen() {

            @Override
            public boolean isTypeCenter() {
                return true;
            }

            @Override
            public float getX() {
                return node.getX();
            }

            @Override
            public float getY() {
                return node.getY();
            }

            @Override
            public boolean isTypeLeft() {
                return false;
            }

            @Override
            public boolean isTypeRight() {
                return false;
            }
        };
    }

    /**
     * Cell for a parent that is not a center node; all three type flags are false, so
     * BranchPathGenUtils2 receives no side for it.
     */
    private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsNotCenter(
            final Node node) {
        return new INodeCellForBranchPathGen() {

            @Override
            public boolean isTypeCenter() {
                return false;
            }

            @Override
            public float getX() {
                return node.getX();
            }

            @Override
            public float getY() {
                return node.getY();
            }

            @Override
            public boolean isTypeLeft() {
                return false;
            }

            @Override
            public boolean isTypeRight() {
                return false;
            }
        };
    }

    /**
     * One background rendering job per setPage call; the canceled flag is checked between steps,
     * and call returns false as soon as a check sees it.
     */
    private class MyPainter implements ICancelable, Callable<Boolean> {
        private final Activity mActivity;
        private final IDataSource mDs;
        private final String mPageUuid;
        private final int mWidth;
        private final int mHeight;
        private boolean canceled;
        /**
         * Held in a field so doCancel can also stop a JSON conversion that is in progress, not
         * just the loop between nodes.
         */
        private final JsonToDrawingPathList mJsonToDrawingPathList;

        /**
         *
         * @param activity the Activity instance.
         * @param ds the IDataSource instance.
         * @param pageUuid the target page UUID .
         * @param width the target width.
         * @param height the target height.
         */
        MyPainter(final Activity activity, final IDataSource ds,
                  final String pageUuid, final int width, final int height) {
            mActivity = activity;
            mDs = ds;
            mPageUuid = pageUuid;
            mWidth = width;
            mHeight = height;

            mJsonToDrawingPathList = new JsonToDrawingPathList();

        }

        /**
         * Sets the flag read by call, by the node callback and by the bounds helper, then cancels
         * the converter.
         */
        void doCancel() {
            canceled = true;
            mJsonToDrawingPathList.cancel();
        }

        @Override
        public final boolean isCanceled() {
            return canceled;
        }

        /**
         * Steps run in order: load the page, set its color, compute bounds and matrix, register
         * visible nodes, then build and publish each node's paths. Any exception ends the job
         * silently, and true is still returned.
         */
        @Override
        public final Boolean call() {
            // The page is loaded on the data source's own db executor; this painter thread blocks
            // on get until it finishes.
            final Future<Page> f = mDs.getDbService().submit(new LoadPageTask(mDs, mPageUuid));
            try {
                final Page page = f.get();
                // Clears the cached background paint, so the next getBackgroundPaint call rebuilds
                // it with the page's color.
                setPageBackgroundColor(mActivity, page.getBackgroundColor());
                // The anonymous subclass ties the bounds helper's isCanceled to this painter's
                // flag, so a cancel can be seen while bounds are computed.
                final RectF mapBounds = new AbstractMyPreviewBoundsUtils(mDs, page) {
                    @Override
                    public final boolean isCanceled() {
                        return MyPainter.this.canceled;
                    }
                }.proc();
                // Maps virtual page coordinates to device coordinates for this view's width and
                // height, fitted to the bounds just computed.
                final ICanvasMatrix canvasMatrix = MyCanvasMatrixFactory.createMyMatrix(
                        mDs,
                        page,
                        mWidth,
                        mHeight,
                        mapBounds);

                // Stored before any node enters the map; onMyDraw draws nothing while the matrix
                // is null, so it is ready once entries appear.
                setCanvasMatrix(canvasMatrix);
                // Stroke paths are only scaled here; onMyDraw adds the translation to each node's
                // device position when it draws them.
                final float scale = canvasMatrix.getScale();
                final Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);

                // Keeps a 30% margin on every side. For a 200×100 view, ww = 60 and hh = 30,
                // giving the rect (-60, -30, 260, 130); a node is kept only if its whole device
                // bounds lie inside it.
                final float ww = mWidth * 0.3f;
                final float hh = mHeight * 0.3f;
                final RectF currentViewBounds =
                        new RectF(0.0f - ww, 0.0f - hh, mWidth + ww, mHeight + hh);

                if (canceled) {
                    return false;
                }

                // Invoked for each loaded node; fitting nodes get an empty DrawingPaths
                // placeholder, so branches can be drawn before any strokes exist.
                final INodeCallbacker callbacker = new INodeCallbacker() {

                    @Override
                    public final void call(final Node node) {
                        if (!canceled) {
                            final boolean fit =
                                    currentViewBounds.contains(canvasMatrix.virtualToDevice(
                                            node.getBounds()));
                            if (fit) {
                                mDrawingPathMap.put(node, new DrawingPaths());
                            }
                        }
                    }

                }; // end callbacker
                // The painter itself is passed as the ICancelable, so loading can observe the same
                // canceled flag.
                NodeHelper.loadNodeList(mDs.getMainData(), page, callbacker, this);
                // First redraw happens here, with nodes known but no stroke paths yet, so branch
                // lines can appear early.
                myInvalidate(mActivity);

                final StrokePathGeneneratorOption option =
                        StrokePathGeneneratorOption.getNotSmoothInstance();

                // Cancellation is checked once per node, so a cancel takes effect between nodes;
                // mid-conversion it is handled by the converter's own cancel.
                for (final Node node : mDrawingPathMap.keySet()) {
                    if (canceled) {
                        return false;
                    }
                    final DrawingPathGenerateStateCore status =
                            new NodePathGeneratorTask2Core(
                                    mDs,
                                    node,
                                    option).createDrawingPathGenerateStateCore();

                    final List<DrawingPath> drawingPathList;

                    // Without a drawing cache the core's generated list is used directly;
                    // otherwise the cached JSON is converted into paths.
                    if (!status.hasDrawingCache()) {
                        drawingPathList = status.getDrawingPathList();
                    } else {
                        drawingPathList = mJsonToDrawingPathList.toDrawingPathList(
                                status.getJson());
                    } // else

                    // Scales each path in place from virtual to device size with the same factor
                    // as the canvas matrix.
                    for (final DrawingPath drawingPath : drawingPathList) {
                        drawingPath.getPath().transform(matrix);
                    }
                    // The list is published into the placeholder registered by the callback, then
                    // a redraw is requested so onMyDraw can draw this node.
                    final DrawingPaths drawingPaths = mDrawingPathMap.get(node);
                    drawingPaths.setDrawingPathList(drawingPathList);
                    myInvalidate(mActivity);
                } // end for
            } catch (final Exception e) {
                // nothing to do.
            }
            return true;
        }
    }

    /**
     * Left attach point: the node's center x minus half its width, at its center y. For x = 100
     * and width = 40 it gives 80; the right point gives 120.
     */
    private static float getLeftPtX(final Node node) {
        return node.getX() - node.getWidth() / 2.0F;
    }

    private static float getLeftPtY(final Node node) {
        return node.getY();
    }

    private static float getRightPtX(final Node node) {
        return node.getX() + node.getWidth() / 2.0F;
    }

    private static float getRightPtY(final Node node) {
        return node.getY();
    }


    /**
     * Owns the offscreen bitmap and canvas that onDraw paints into and copies to the screen.
     */
    private final OffscreenBufferService mOffscreenBufferService;
    /**
     * Tracks, per node, whether its branch and its strokes still need drawing into the offscreen
     * buffer.
     */
    private final NodeDirtyManager mNodeDirtyManager;
    /**
     * Single thread, so painters run one at a time in the order they are submitted.
     */
    private final ExecutorService mExecutorService;

    /**
     * Latest painter started by setPage; doCancel signals it.
     */
    private MyPainter currentMyPainter;

    private int _pageBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private ICanvasMatrix _canvasMatrix;
    private String _pageUuid;
    /**
     * When true, the next onMyDraw fills the whole buffer with the background before drawing
     * nodes.
     */
    private boolean _dirty;
    /**
     * Built lazily from _pageBackgroundColor and set to null whenever the color changes.
     */
    private Paint _backgroundPaint;

    /**
     * Notified in insertion order on touch; addListener skips a listener already present.
     */
    private final List<IPagePreviewViewListener> mListenerList =
            new ArrayList<IPagePreviewViewListener>();

    /**
     * <em>Node</em>(key) and <em>DrawingPaths(value)</em>.
     */
    private final Map<Node, DrawingPaths> mDrawingPathMap =
            new ConcurrentHashMap<Node, DrawingPaths>();
    /**
     * Shared by branch and stroke drawing; color and width are set again before each drawPath.
     */
    private final Paint mPathPaint = new Paint();
    /**
     * Reused for every branch and center oval, and reset before each build.
     */
    private final Path mReusePath;

    /**
     * Chooses BranchPathGenUtils2, which also receives side and center info for both ends; it
     * applies only to branches drawn after the change.
     */
    public void setNewBranchRenderRuleEnabled(final boolean enabled) {
        _newBranchRenderRuleEnabled = enabled;
    }

    public boolean isNewBranchRenderRuleEnabled() {
        return _newBranchRenderRuleEnabled;
    }


    private boolean _newBranchRenderRuleEnabled;

    /**
     * The path paint is set up once here for stroked, anti-aliased lines; its color is overwritten
     * per draw.
     */
    public PagePreviewView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mPathPaint.setAntiAlias(true);
        mPathPaint.setColor(Color.BLACK);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mReusePath = new Path();
        mOffscreenBufferService = new OffscreenBufferService();
        mNodeDirtyManager = new NodeDirtyManager();
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * onDestroy handler.
     */
    public final void onMyDestroy() {
        // shutdown lets an already submitted painter keep running; it is not canceled here.
        mOffscreenBufferService.onDestroy();
        mNodeDirtyManager.clear();
        mExecutorService.shutdown();
    }

    /**
     *
     * @param listener
     *            listener.
     */
    @Override
    public final void addListener(final IPagePreviewViewListener listener) {
        // Membership is tested with contains, so adding an equal listener twice registers it only
        // once.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * Returns true when the base View consumed the event; otherwise it returns false so the event
     * passes on, notifying listeners on ACTION_DOWN only if a page is set.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        final boolean processedByView = super.onTouchEvent(event);
        if (!processedByView) { // pass event to other View, if there is no
                                // meaning action for this View.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (_pageUuid != null) {
                    for (final IPagePreviewViewListener listener : mListenerList) {
                        listener.actionPerformed(_pageUuid);
                    }
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Only signals the current painter; it neither waits for it nor removes its work from the
     * executor.
     */
    @Override
    public final void doCancel() {
        synchronized (this) {
            if (currentMyPainter != null) {
                currentMyPainter.doCancel();
            }
        }
    }

    /**
     * Cancels before clearing so the painter's checks stop it from adding more paths; marking the
     * view dirty makes the next draw paint the default background over the buffer.
     */
    @Override
    public final void clear(final Activity activity) {
        doCancel();
        mDrawingPathMap.clear();


        setPageBackgroundColor(activity, DEFAULT_BACKGROUND_COLOR);

        setMyDirty(true);
        myInvalidate(activity);
    }

    /**
     * Changing the color only drops the cached paint; the buffer is repainted only after the view
     * is marked dirty.
     */
    private void setPageBackgroundColor(final Activity activity, final int backgroundColor) {
        _pageBackgroundColor = backgroundColor;
        _backgroundPaint = null;
    }

    private Paint getBackgroundPaint() {
        if (_backgroundPaint == null) {
            _backgroundPaint = new Paint();
            _backgroundPaint.setStyle(Paint.Style.FILL);
            _backgroundPaint.setColor(_pageBackgroundColor);
        }
        return _backgroundPaint;
    }

    private void setCanvasMatrix(final ICanvasMatrix canvasMatrix) {
        _canvasMatrix = canvasMatrix;
    }

    /**
     * Posts invalidate to the UI thread, so the painter thread can call it.
     */
    private void myInvalidate(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     *
     * @param dirty
     *            dirty.
     */
    private void setMyDirty(final boolean dirty) {
        _dirty = dirty;
        if (dirty) {
            mNodeDirtyManager.clear();
        }
    }

    private boolean isMyDirty() {
        return _dirty;
    }

    /**
     *
     * @param ds
     *            ds.
     * @param pageUuid
     *            pageUuid.
     * @param activity
     *            the Activity
     */
    @Override
    public final void setPage(final IDataSource ds, final String pageUuid,
            final Activity activity) {
        // Marks the view dirty, cancels the old painter and empties the map before the new painter
        // starts, so no node from the previous page stays in the map for onMyDraw.
        _pageUuid = pageUuid;
        setMyDirty(true);
        setPageBackgroundColor(activity, DEFAULT_BACKGROUND_COLOR);

        doCancel();
        mDrawingPathMap.clear();

        final int width = getWidth();
        final int height = getHeight();

        // If the view has no size yet, no painter is started and the page UUID is only recorded.
        if ((width > 0) && (height > 0)) {
            if (currentMyPainter != null) {
                currentMyPainter.doCancel();
            }
            // Dimensions are captured now; the painter keeps them even if the view is later
            // resized.
            currentMyPainter = new MyPainter(activity, ds, pageUuid, width, height);
            mExecutorService.submit(currentMyPainter);
        }
    }

    /**
     * Drawing is incremental into the offscreen bitmap, and the whole buffer is copied to the
     * screen each frame.
     */
    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final boolean rebuilded = mOffscreenBufferService.rebuildIfNeedBe(
                this,
                canvas.getWidth(),
                canvas.getHeight(), getBackgroundPaint());
        final Canvas offscreenCanvas = mOffscreenBufferService.getOffscreenCanvas();
        if (offscreenCanvas != null) {
            // A rebuilt buffer is passed on so onMyDraw repaints the background and treats every
            // node afresh.
            onMyDraw(offscreenCanvas, rebuilded);
            canvas.drawBitmap(mOffscreenBufferService.getOffscreenBuffer(), 0, 0, null);
        }
    }

    /**
     *
     * @param canvas
     *            canvas.
     * @param rebuilded
     *            rebuilded.
     */
    private void onMyDraw(final Canvas canvas, final boolean rebuilded) {
        if (rebuilded) {
            setMyDirty(true);
        }
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Returns before touching the dirty flag, so a pending background fill waits until the
        // painter has set the matrix.
        if ((viewWidth <= 0) || (viewHeight <= 0) || (_canvasMatrix == null)) {
            return;
        }
        if (isMyDirty()) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, getBackgroundPaint());
            setMyDirty(false);
        } // if

        if (mDrawingPathMap.size() <= 0) {
            return;
        }

        // Scales the virtual stroke widths to device pixels, matching the scaling already applied
        // to the path geometry.
        final float scale = _canvasMatrix.getScale();


        // ------------
        // draw branch
        // ------------
        final Set<Node> keySet =
                mDrawingPathMap.keySet();

        // Each node's branch is drawn once until the dirty state is reset; the parent is looked up
        // only among mapped nodes, so a node whose parent fell outside the margin gets no branch.
        for (final Node node : keySet) {
            if (mNodeDirtyManager.isDirtyForBranchDrawing(node)) {
                mNodeDirtyManager
                        .setNodeAsDirtyFalseForBranchDrawing(node);

                final Node parent = BranchBuilderUtils.getParent(keySet, node);
                if (parent != null) { // Draw a line between a parent and child,
                    // if there is.

                    mPathPaint.setStrokeWidth(BranchWidthUtils
                            .calcLineStrokeWidth(1) * scale);
                    mPathPaint.setColor(node.getBranchColor());
                    mReusePath.reset();
                    // Starts the path with a line under the node from its left point to its right
                    // point; the branch is then appended to the same path.
                    buildDrawLine(mReusePath,
                            _canvasMatrix.virtualToDeviceX(getLeftPtX(node)),
                            _canvasMatrix.virtualToDeviceY(getLeftPtY(node)),
                            _canvasMatrix.virtualToDeviceX(getRightPtX(node)),
                            _canvasMatrix.virtualToDeviceY(getRightPtY(node)));

                    // parent to child
                    if (NodeTypeResolver.isTypeLeft(parent.getBounds(), // parent
                            node.getBounds())) { // child
                        final float stopPtX =
                                _canvasMatrix.virtualToDeviceX(getRightPtX(node));
                        final float stopPtY =
                                _canvasMatrix.virtualToDeviceY(getRightPtY(node));
                        if (BranchBuilderUtils.isTypeCenter(parent)) {
                            final float startPtX =
                                    _canvasMatrix.virtualToDeviceX(parent.getX());
                            final float startPtY =
                                    _canvasMatrix.virtualToDeviceY(parent.getY());
                            // Legacy rule joins just two points; the new rule also tells the
                            // generator the child's side and whether the parent is a center node.
                            if (!isNewBranchRenderRuleEnabled()) {
                                BranchPathGenUtils.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY));
                            } else {
                                BranchPathGenUtils2.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY),
                                        createNodeCellForBranchPathGenAsLeft(node),
                                        createNodeCellForBranchPathGenAsCenter(parent));
                            }

                        } else {
                            final float startPtX =
                                    _canvasMatrix.virtualToDeviceX(getLeftPtX(parent));
                            final float startPtY =
                                    _canvasMatrix.virtualToDeviceY(getLeftPtY(parent));
                            if (!isNewBranchRenderRuleEnabled()) {
                                BranchPathGenUtils.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY));
                            } else {
                                BranchPathGenUtils2.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY),
                                        createNodeCellForBranchPathGenAsLeft(node),
                                        createNodeCellForBranchPathGenAsNotCenter(parent));
                            }

                        }
                    } else {
                        final float stopPtX =
                                _canvasMatrix.virtualToDeviceX(getLeftPtX(node));
                        final float stopPtY =
                                _canvasMatrix.virtualToDeviceY(getLeftPtY(node));

                        if (BranchBuilderUtils.isTypeCenter(parent)) {
                            final float startPtX =
                                    _canvasMatrix.virtualToDeviceX(parent.getX());
                            final float startPtY =
                                    _canvasMatrix.virtualToDeviceY(parent.getY());
                            if (!isNewBranchRenderRuleEnabled()) {
                                BranchPathGenUtils.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY));
                            } else {
                                BranchPathGenUtils2.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY),
                                        createNodeCellForBranchPathGenAsRight(node),
                                        createNodeCellForBranchPathGenAsCenter(parent));
                            }

                        } else {
                            final float startPtX =
                                    _canvasMatrix.virtualToDeviceX(getRightPtX(parent));
                            final float startPtY =
                                    _canvasMatrix.virtualToDeviceY(getRightPtY(parent));
                            if (!isNewBranchRenderRuleEnabled()) {
                                BranchPathGenUtils.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY));
                            } else {
                                BranchPathGenUtils2.buildPath(mReusePath,
                                        new PointF(startPtX, startPtY),
                                        new PointF(stopPtX, stopPtY),
                                        createNodeCellForBranchPathGenAsRight(node),
                                        createNodeCellForBranchPathGenAsNotCenter(parent));
                            }

                        }
                    }
                    // One drawPath strokes both the underline and the branch.
                    canvas.drawPath(mReusePath, mPathPaint);
                } // end if
            }
        } // end for

        // -------------
        // draw drawing
        // -------------
        for (final Node node : keySet) {
            // Center nodes are drawn on every frame, even with no paths, so the oval fill always
            // covers what is behind it before their strokes go on top.
            final boolean center = BranchBuilderUtils.isTypeCenter(node);
            if (center || mNodeDirtyManager.isDirtyForNodeDrawing(node)) {

                final DrawingPaths dps = mDrawingPathMap.get(node);
                final List<DrawingPath> list = dps.getDrawingPathList();
                // A non-center node whose paths have not arrived stays dirty and is tried again on
                // a later frame.
                if (center || (list.size() > 0)) {

                    mNodeDirtyManager.setNodeAsDirtyFalseForNodeDrawing(node);

                    final float nodeDeviceX = _canvasMatrix.virtualToDeviceX(node.getX());
                    final float nodeDeviceY = _canvasMatrix.virtualToDeviceY(node.getY());
                    // Path coordinates are node-relative, so the canvas is moved to the node's
                    // device position and moved back at the end, leaving it untranslated for the
                    // next node.
                    canvas.translate(nodeDeviceX, nodeDeviceY);
                    if (center) {
                        mReusePath.reset();
                        // The oval is filled with the background paint before the node's strokes,
                        // hiding the branch lines that meet the center node.
                        CellOvalPathUtils.createCenterNodePath(
                                mReusePath,
                                _canvasMatrix.virtualToDevice(
                                        node.getBounds()));
                        canvas.drawPath(mReusePath, getBackgroundPaint());
                    } // end if
                    for (final DrawingPath dp : list) {
                        final IDrawingKey dk = dp.getKey();
                        mPathPaint.setColor(dk.getColor());
                        mPathPaint.setStrokeWidth(dk
                                .getWidth() * scale);
                        canvas.drawPath(dp.getPath(), mPathPaint);
                    } // end for
                    canvas.translate(-nodeDeviceX, -nodeDeviceY);
                } // end if
            } // end if
        } // end for



    } // end onMyDraw()


    /**
     * Appends a separate straight subpath; it does not reset the path, so callers reset it first.
     */
    private static void buildDrawLine(
            final Path path,
            final float startPtX,
            final float startPtY,
            final float stopPtX,
            final float stopPtY) {
        path.moveTo(startPtX, startPtY);
        path.lineTo(stopPtX, stopPtY);
    }

    /**
     * Mutable holder registered empty by the painter's callback and filled later by call; the map
     * value stays the same object throughout.
     */
    private static class DrawingPaths {

        private List<DrawingPath> _list;

        /**
         * Returns a lazily created empty list while no paths are set, so onMyDraw sees size 0
         * instead of null.
         */
        List<DrawingPath> getDrawingPathList() {
            if (_list == null) {
                _list = new ArrayList<DrawingPath>();
            }
            return _list;
        }

        /**
         * Replaces the list reference; passing null makes the getter create a new empty list on
         * its next call.
         */
        void setDrawingPathList(final List<DrawingPath> list) {
            _list = list;
        }

    }

}
