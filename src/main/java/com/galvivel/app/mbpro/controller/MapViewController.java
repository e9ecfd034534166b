/*
 * Controls the editable mind-map canvas: it keeps every visible node's cell in a map keyed by node
 * UUID, turns touch and scale gestures into node creation, drag, parent switch and center-node
 * resize, and drives the fullscreen, branch and map-edit toolbars. setPage saves the outgoing
 * page's scale and translation, clears the cell map, applies the incoming page's canvas state and
 * loads it on the view's DB service, re-enabling operations only when that setup reports done. A
 * touch-down hit-tests cells and dispatches to abstract doStart methods, while every move and up
 * event is forwarded to all doMove and doFinish methods, which subclasses must make no-ops when
 * their action is not running. Selection changes are broadcast synchronously to state-change
 * listeners, including one registered in the constructor that maintains branch highlighting and
 * the branch toolbar.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.cmd.AddCenterNodeCmd;
import com.galvivel.app.mbpro.cmd.ChangeBranchColorCmd;
import com.galvivel.app.mbpro.cmd.DeleteNodeCmd;
import com.galvivel.app.mbpro.cmd.MakeNodeCollapsedCmd;
import com.galvivel.app.mbpro.cmd.MakeNodeUncollapsedCmd;
import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeDrawingCache;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.MapViewControllerActionEvent;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerActionListener;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.CenterNodeResizeHandleUtilsForHit;
import com.galvivel.app.mbpro.painter.NodeCellPainterForMap;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeCreateService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.service.NodeSwService;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.task.SetupPageTask;
import com.galvivel.app.mbpro.task.SetupPageTaskObserver;
import com.galvivel.app.mbpro.toolbar.BranchToolbarController;
import com.galvivel.app.mbpro.toolbar.FullscreenController;
import com.galvivel.app.mbpro.toolbar.MapEditToolbarController;
import com.galvivel.app.mbpro.toolbar.ToolbarActionEvent;
import com.galvivel.app.mbpro.toolbar.ToolbarActionListener;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeHandleSize;
import com.galvivel.app.mbpro.view.button.ColorButton;
import com.galvivel.app.mbstdfree.db.provider.MyDbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class MapViewController extends
		BackgroundShiftControllerForMap implements
		IMapViewControllerForCmd {

	/**
	 * Remembers a node cell for later reselection: newNodeCreated stores the freshly created cell
	 * here, while a double tap on a cell or a touch-down on empty canvas clears it.
	 */
	private PreviousSelectedNodeCellKeeper mPreviousSelectedNodeCellKeeper = new PreviousSelectedNodeCellKeeper();

	/**
	 * Single-thread executor, so node lists submitted by nodeRecovered are loaded one at a time in
	 * submission order; shut down in destroy.
	 */
	private ExecutorService mNodeRecoveredThreadService = Executors
			.newSingleThreadExecutor();

	/**
	 * listener
	 */
	private final List<MapViewControllerActionListener> mActionListenerList = new CopyOnWriteArrayList<MapViewControllerActionListener>();

	/**
	 * Copy-on-write, so notifyStateChanged iterates over a snapshot and a listener may register
	 * another listener without disturbing the loop in progress.
	 */
	private final List<MapViewControllerStateChangeListener> mStateChangeListenerList = new CopyOnWriteArrayList<MapViewControllerStateChangeListener>();

	/**
	 * One-shot flag: when set, the next touch-down or pointer-down is swallowed entirely and the
	 * flag is reset, so only one event is skipped.
	 */
	private boolean _preventDefault;
	/**
	 * True only between a scale gesture the base class accepted and the end of that gesture.
	 */
	private boolean _optimizeWhenZoom;
	private boolean _optimizeWhenDragNode;
	private boolean _optimizeWhenBackgroundShift;
	/**
	 * Page currently shown; null means no page is loaded, in which case the cell map is empty and
	 * operations are disabled.
	 */
	private Page _page;

	// //////////////////////////////////
	private boolean _operationEnabled;
	/**
	 * Master switch checked first by isOperationEnabled: when false, every touch operation is off
	 * whatever _operationEnabled holds.
	 */
	private boolean _editable;

	// / utilities
	private final ScheduledExecutorService mService;
	/**
	 * Executor created and owned here, passed to doFinishNodeDrag and shut down in destroy.
	 */
	private final ScheduledExecutorService mScheduledExecutorService;

	/**
	 * While enabled, single taps are not forwarded to the fullscreen controller; it is reset
	 * whenever the view switches back to map mode.
	 */
	private final CloseButtonTapManager mCloseButtonTapManager;

	public final boolean isEditable() {
		return _editable;
	}

	public void setEditable(boolean editable) {
		_editable = editable;
	}

	/**
	 * Lazily falls back to NodeHandleSize.DEFAULT, so passing null to the setter restores the
	 * default on the next read.
	 */
	public final NodeHandleSize getNodeHandleSize() {
		if (_nodeHandleSize == null) {
			_nodeHandleSize = NodeHandleSize.DEFAULT;
		}// fi
		return (_nodeHandleSize);
	}

	public final void setNodeHandleSize(final NodeHandleSize s) {
		_nodeHandleSize = s;
	}
	
	public boolean isNewBranchRenderRuleEnabled() {
		return _newBranchRenderRuleEnabled;
	}

	public final void setNewBranchRenderRuleEnabled(final boolean b) {
		_newBranchRenderRuleEnabled = b;
	}

	@Override
	public final void setPreventDefault(final boolean b) {
		_preventDefault = b;
	}

	// /////////////////////////////////
	// / STATIC FIELDS
	private static float MIN_SCALE = 0.05f;
	private static float MAX_SCALE = 1.0f;

	// //////////////////////////////////
	// FIELDS
	private final Map<String, INodeCell> mNodeCellMap;

	private final NodeDragService mNodeDragService;
	private final NodeCreateService mNodeCreateService;
	private final NodeSwService mNodeSwService;
	private final CenterNodeResizeService mCenterNodeResizeService;

	private final BranchToolbarController mBranchToolbarController;
	private final FullscreenController mFullscreenController;

	/**
	 * Stroke paint for connection lines, set up in the constructor as an anti-aliased round-capped
	 * stroke of CONNECTION_LINE_WIDTH in the gray 204,204,204.
	 */
	private final Paint mBranchPaint;

	private MapEditToolbarController _mapEditToolBarController;

	private static float CONNECTION_LINE_WIDTH = MPaintResForMap.CONNECTION_LINE_WIDTH;
	private static int CONNECTION_LINE_COLOR = Color
			.argb(255, 204, 204, 204);

	/**
	 * Created lazily on first use and bound to the main view; node create, remove, switch and
	 * recovery handlers clear its cache because cached drawings go stale when the tree changes.
	 */
	protected final NodeCellPainterForMap getNodeCellPainter() {
		if (_nodeCellPainter == null) {
			_nodeCellPainter = new NodeCellPainterForMap(
					this.getMainView());
		}
		return (_nodeCellPainter);
	}

	private NodeCellPainterForMap _nodeCellPainter;

	/**
	 * Created lazily by getNodeDrawingPathRender; the rendering-engine state setters all act on
	 * this one instance.
	 */
	private NodeDrawingPathRenderForMap _render;

	private NodeHandleSize _nodeHandleSize;

	@Override
	protected final float getMinimumScale() {
		return (MIN_SCALE);
	}

	@Override
	protected final float getMaximumScale() {
		return (MAX_SCALE);
	}

	/**
	 * Both flags must be true: for example editable false with operations enabled still returns
	 * false.
	 */
	@Override
	protected final boolean isOperationEnabled() {
		if (!_editable) {
			return (false);
		}// fi
		return (_operationEnabled);
	}

	protected final void setOperationEnabled(final boolean b) {
		_operationEnabled = b;
	}

	@Override
	public final Page getPage() {
		return (_page);
	}

	/**
	 * Switches the page. The canvas state of the current page is saved
	 * first if it has changed.
	 * 
	 * @param page
	 */
	public final void setPage(final Page page) {
		// A save is needed only when a page is already shown and the new one is null or has a
		// different UUID; reselecting the same page, or going from no page to a page, saves
		// nothing. Testing page == null first keeps page.getUuid() from being called on null.
		boolean haveToSaveCurrentPage = false;
		if (_page != null && page == null) {
			haveToSaveCurrentPage = true;
		} else if (_page != null && !_page.getUuid().equals(page.getUuid())) {
			haveToSaveCurrentPage = true;
		}// fi

		final BaseBoardView mainView = this.getMainView();
		if (haveToSaveCurrentPage) {
			final ICanvasMatrix mCM = this.getCanvasMatrix();
			boolean haveToSave = false;
			// Any one differing value among scale, dx and dy triggers the save; for example a
			// stored scale 0.5 against a matrix scale of 0.6 saves, while identical values skip
			// the database write.
			if (_page.getCanvasScale() != mCM.getScale()) {
				haveToSave = true;
			}// fi
			if (_page.getCanvasDx() != mCM.getObjectTranslation().getDx()) {
				haveToSave = true;
			}// fi
			if (_page.getCanvasDy() != mCM.getObjectTranslation().getDy()) {
				haveToSave = true;
			}// fi
			if (haveToSave) {
				_page.setCanvasScale(mCM.getScale());
				_page.setCanvasDx(mCM.getObjectTranslation().getDx());
				_page.setCanvasDy(mCM.getObjectTranslation().getDy());
				_page.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				// get() blocks the caller until SavePageTask has finished, so the outgoing page is
				// written before _page is replaced and the next page's setup is queued; any
				// failure is swallowed.
				try {
					// wait until the current page is saved
					mainView.getDbService()
							.submit(new SavePageTask(mainView.getDataSource(), _page))
							.get();
				} catch (final Exception e) {
					// a failed save does not stop the page switch
				}
			}// fi
		}// fi

		_page = page;
		// With no page, operations stay disabled and the emptied map is redrawn, leaving a blank
		// canvas.
		if (_page == null) {
			this.setOperationEnabled(false);
			mNodeCellMap.clear();
			mainView.doDrawAsOptimized();
		} else {
			// Operations stay disabled until the SetupPageTask observer calls done(); the canvas
			// matrix is restored from the page before the first redraw so the empty canvas already
			// uses the page's scale and offset.
			this.setOperationEnabled(false);
			mNodeCellMap.clear();
			final ICanvasMatrix cm = this.getCanvasMatrix();
			cm.setScale(page.getCanvasScale());
			cm.getObjectTranslation().setDx(page.getCanvasDx());
			cm.getObjectTranslation().setDy(page.getCanvasDy());
			mainView.doDrawAsOptimized();
			mainView.getDbService().submit(
					new SetupPageTask(this, page, new SetupPageTaskObserver() {
						@Override
						public void done() {
							MapViewController.this.setOperationEnabled(true);
							mainView.doDrawAsOptimized();
						}
					}));
		}// fi
	}

	protected final boolean isOptimizeWhenZoom() {
		return (_optimizeWhenZoom);
	}

	protected final boolean isOptimizeWhenDragNode() {
		return (_optimizeWhenDragNode);
	}

	public final void setOptimizeWhenDragNode(final boolean b) {
		_optimizeWhenDragNode = b;
	}

	public final boolean isOptimizeWhenBackgroundShift() {
		return (_optimizeWhenBackgroundShift);
	}

	public final void setOptimizeWhenBackgroundShift(final boolean b) {
		_optimizeWhenBackgroundShift = b;
	}

	/**
	 * Only when the base class accepts the gesture is the zoom flag set and path rendering
	 * disabled; onScaleEnd re-enables rendering unconditionally.
	 */
	@Override
	public final boolean onScaleBegin(final ScaleGestureDetector detector) {
		final boolean r = super.onScaleBegin(detector);
		if (r) {
			_optimizeWhenZoom = true;
			this.setRenderingEngineStateDisabled();
		}
		return (r);
	}

	@Override
	public final void onScaleEnd(final ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		_optimizeWhenZoom = false;
		this.setRenderingEngineStateEnabled();
	}

	/**
	 * Unlike setPage, this copies the matrix into the page without comparing, marks only the three
	 * canvas keys as updated, and saves asynchronously without waiting; with no page it does
	 * nothing.
	 */
	public final void saveState() {
		final ICanvasMatrix mCM = this.getCanvasMatrix();
		final ObjectTranslation ot = mCM.getObjectTranslation();
		final Page myPage = this.getPage();
		if (myPage != null) {
			myPage.setCanvasScale(mCM.getScale());
			myPage.setCanvasDx(ot.getDx());
			myPage.setCanvasDy(ot.getDy());

			List<PageItemKey> myList = new ArrayList<PageItemKey>();
			myList.add(PageItemKey.canvasScale);
			myList.add(PageItemKey.canvasDx);
			myList.add(PageItemKey.canvasDy);
			myPage.updateUpdateTime(myList);

			final BaseBoardView mainView = this.getMainView();
			mainView.getDbService().submit(new Runnable() {
				@Override
				public void run() {
					myPage.save(mainView.getMainData());
				}
			});
		}// fi
	}

	/**
	 * override
	 */
	@Override
	protected final boolean containsToolBarBounds(final float x, final float y) {
		// True if the point lies in any of the three toolbars; touch-down uses this so a press on
		// a toolbar never hits a node beneath it. Calling it also creates the map-edit toolbar if
		// it does not exist yet.
		return (mFullscreenController.getBounds().contains(x, y)
				|| mBranchToolbarController.getBounds().contains(x, y)
				|| this.getMapEditToolbarController().getBounds().contains(x, y));
	}

	@Override
	public final void clearDrawingPathListCache(final Node node) {
		// Clears both the in-memory drawing path list and the persisted NodeDrawingCache entry
		// keyed by the node's UUID; nodes without a registered cell are left untouched.
		final INodeCell nodeCell = this.findNodeCell(node);
		if (nodeCell != null) {
			nodeCell.setDrawingPathList(null);

			final MyDbHelper dbHelper = MyDbHelper
					.getInstance(this.getMainView().getContext());
			final String key = node.getUuid();
			NodeDrawingCache.remove(dbHelper, key);
		}// tail_fi
	}

	@Override
	public final void onGoToNodeEditor(final Node node) {
		// Rendering is stopped before the state is saved so no path work runs while the node
		// editor takes over.
		this.getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);

		this.saveState();
	}

	@Override
	public final void onCloseMap() {
		// Same as onGoToNodeEditor, then also drops every cell, so the next page load starts from
		// an empty map.
		this.getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);

		this.saveState();
		mNodeCellMap.clear();
	}// ()

	/**
	 * 
	 * @param mainView
	 * @param service
	 */
	MapViewController(final BaseBoardView mainView,
			final ScheduledExecutorService service) {
		// Package-private constructor; the base class is initialised with the main view before any
		// service or toolbar here is built.
		super(mainView);

		mService = service;

		// utils
		mCloseButtonTapManager = new CloseButtonTapManager();

		mNodeCellMap = new ConcurrentHashMap<String, INodeCell>();

		mScheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();

		// ///////////////////////
		// / Drag Service
		mNodeDragService = new NodeDragService(this);
		mNodeCreateService = new NodeCreateService(this);
		mNodeSwService = new NodeSwService();
		mCenterNodeResizeService = new CenterNodeResizeService();

		mBranchPaint = new Paint();
		mBranchPaint.setAntiAlias(true);
		mBranchPaint.setStyle(Paint.Style.STROKE);
		mBranchPaint.setStrokeCap(Paint.Cap.ROUND);
		mBranchPaint.setStrokeWidth(CONNECTION_LINE_WIDTH);
		mBranchPaint.setColor(CONNECTION_LINE_COLOR);

		// ///////////////////////
		// / Toolbars

		// ////////////////////
		// ////////////////////
		// BRANCH TOOLBAR
		mBranchToolbarController = new BranchToolbarController(
				mainView);
		// On a color button press, collects every branch-selected cell that has a node and, if
		// there is at least one, applies the button's color to all of them through one
		// ChangeBranchColorCmd, so the change goes through the view's command path as a single
		// command. The event's button is cast to ColorButton.
		mBranchToolbarController
				.addActionListener(new ToolbarActionListener() {
					@Override
					public void actionPerformed(final ToolbarActionEvent evt) {

						final List<INodeCell> targetNodeCellList = new ArrayList<INodeCell>();
						for (final INodeCell it : mNodeCellMap.values()) {
							if (it.isBranchSelected()
									&& (it.getNode() != null)) {
								targetNodeCellList.add(it);
							}// fi
						}// roof

						if (targetNodeCellList.size() > 0) {
							final int color = ((ColorButton) (evt
									.getButton())).getColor();

							MapViewController.this
									.getMainView()
									.cmdExec(
											new ChangeBranchColorCmd(
													MapViewController.this
															.getMainView(),
													targetNodeCellList, color));

						}// fi
					}// ()
				});

		// //////////////////
		this.mFullscreenController = new FullscreenController(
				mainView, mBranchToolbarController);

		// Swaps toolbar visibility with the board mode: map mode shows the three map toolbars and
		// hides the node editor's pen toolbar, node-editor mode does the reverse, and any other
		// mode changes nothing.
		mainView.addModeChangeListener(new BoardViewModeChangeListener() {
			@Override
			public void modeChanged(final BoardViewModeChangeEvent evt) {
				final int evtMode = evt.getMode();
				if (evtMode == BoardViewModeChangeEvent.MODE_MAP) {
					mCloseButtonTapManager.reset();

					mFullscreenController.showToolbar();
					mBranchToolbarController.showToolbar();
					MapViewController.this.getMapEditToolbarController()
							.showToolbar();

					MapViewController.this.getMainView()
							.getNodeEditorViewController()
							.getPenToolbarController().hideToolbar();

				} else if (evtMode == BoardViewModeChangeEvent.MODE_NODE_EDITOR) {
					mFullscreenController.hideToolbar();
					mBranchToolbarController.hideToolbar();

					MapViewController.this.getMapEditToolbarController()
							.hideToolbar();

					MapViewController.this.getMainView()
							.getNodeEditorViewController()
							.getPenToolbarController().showToolbar();
				}// fi
			}
		});// addModeChangeListener()

		// Keeps branch highlighting in step with selection events. Branch selection records the
		// chosen node's branch color, clears the flag on every cell, then marks the event's cell
		// and all its descendants; for a cell with two children exactly three cells end up marked.
		// Unselection clears every cell. Both cases refresh the branch toolbar and redraw.
		this.addStateChangeListener(new MapViewControllerStateChangeListener() {
			@Override
			public void stateChanged(
					final MapViewControllerStateChangeEvent evt) {
				final int evtType = evt.getType();

				if (evtType == MapViewControllerStateChangeEvent.TYPE_BRANCH_SELECTION) {

					if (evt.getNodeCell() != null
							&& evt.getNodeCell().getNode() != null) {
						MapViewController.this.setSelectedBranchColor(evt
								.getNodeCell().getNode().getBranchColor());
					}// fi

					for (final INodeCell it : mNodeCellMap.values()) {
						it.setBranchSelected(false);
					}// roof
					evt.getNodeCell().setBranchSelected(true);
					final List<INodeCell> nList = evt.getNodeCell()
							.getAllChildren();
					for (final INodeCell it : nList) {
						it.setBranchSelected(true);
					}// roof

					mBranchToolbarController.updateToolbarState();
					MapViewController.this.getMainView()
							.doDrawAsOptimized();
				} else if (evtType == MapViewControllerStateChangeEvent.TYPE_BRANCH_UN_SELECTION) {

					for (final INodeCell it : mNodeCellMap.values()) {
						it.setBranchSelected(false);
					}// roof

					mBranchToolbarController.updateToolbarState();
					MapViewController.this.getMainView()
							.doDrawAsOptimized();

				}// fi
			}// ()
		});

		// Starts with zero translation; setPage later replaces it with the page's stored offsets.
		final ObjectTranslation ot = this.getCanvasMatrix()
				.getObjectTranslation();
		ot.setDx(0.0f);
		ot.setDy(0.0f);

	}// MapViewController()

	protected final PreviousSelectedNodeCellKeeper getPreviousSelectedNodeCellKeeper() {
		return (mPreviousSelectedNodeCellKeeper);
	}

	/**
	 * Stops path rendering and shuts down the two executors created here, interrupting running
	 * tasks.
	 */
	public final void destroy() {
		this.setRenderingEngineStateDisabled();
		mScheduledExecutorService.shutdownNow();
		if (mNodeRecoveredThreadService != null) {
			mNodeRecoveredThreadService.shutdownNow();
		}// fi
	}

	// //////////////////////////////////
	// // NOTIFY_CHANGE
	// ////////////////////

	private void notifyContentsChanged() {
		// Marks the main view's contents as changed; called after an accepted scale or scroll,
		// after root-node creation, and on every pointer-up.
		this.getMainView().setContentsChanged(true);
	}

	/**
	 * Secondary-button clicks are ignored on the map.
	 */
	@Override
	public final void onButtonSecondaryClicked(final MotionEvent event) {
	}

	@Override
	public final boolean onScale(final ScaleGestureDetector detector) {
		// Contents are flagged as changed only when the base class actually applied the scale
		// step.
		if (super.onScale(detector)) {
			this.notifyContentsChanged();
			return (true);
		} else {
			return (false);
		}
	}

	@Override
	public final boolean onScroll(final MotionEvent e1,
			final MotionEvent e2, final float distanceX, final float distanceY) {
		if (super.onScroll(e1, e2, distanceX, distanceY)) {
			this.notifyContentsChanged();
			return (true);
		} else {
			return (false);
		}
	}

	/**
	 * Returned by isNewBranchRenderRuleEnabled; nothing in this class reads it otherwise.
	 */
	private boolean _newBranchRenderRuleEnabled;
	

	// //////////////////////////////////////////
	// NodeDrawingPathRender
	// ///////////////////////////////////

	@Override
	public final void setRenderingEngineStateEnabled() {
		this.getNodeDrawingPathRender().setStatus(RenderingEngineStatus.ENABLED);
	}

	@Override
	public final void setRenderingEngineStateDisabled() {
		this.getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
	}

	@Override
	public final void setRenderingEngineStateDisabledForAWhile() {
		// Third render status, distinct from ENABLED and DISABLED; its handling lives in the
		// render class.
		this.getNodeDrawingPathRender().setStatus(
				RenderingEngineStatus.DISABLED_FOR_A_WHILE);
	}

	// ////////////////////

	// ////////////////////////////////
	// FIELDS
	private Integer _selectedBranchColor;

	public final Integer getSelectedBranchColor() {
		return (_selectedBranchColor);
	}

	private void setSelectedBranchColor(final int selectedBranchColor) {
		_selectedBranchColor = selectedBranchColor;
	}

	/**
	 * Lazily created with this controller, the canvas matrix and the injected executor.
	 */
	protected final NodeDrawingPathRenderForMap getNodeDrawingPathRender() {
		if (_render == null) {
			_render = new NodeDrawingPathRenderForMap(
					this, this.getCanvasMatrix(), mService);
		}// fi
		return (_render);
	}

	@Override
	protected final NodeDragService getNodeDragService() {
		return (mNodeDragService);
	}

	protected final NodeCreateService getNodeCreateService() {
		return (mNodeCreateService);
	}

	protected final NodeSwService getNodeSwService() {
		return (mNodeSwService);
	}

	@Override
	protected final CenterNodeResizeService getCenterNodeResizeService() {
		return (mCenterNodeResizeService);
	}

	protected final Paint getBranchPaint() {
		return (mBranchPaint);
	}

	protected final BranchToolbarController getBranchToolbarController() {
		return (mBranchToolbarController);
	}

	public final FullscreenController getFullscreenController() {
		return (mFullscreenController);
	}

	protected final Map<String, INodeCell> getNodeCellMap() {
		return (mNodeCellMap);
	}

	/**
	 * Linear scans over all cells; with an empty map both return false.
	 */
	public final boolean isAnyBranchSelected() {
		for (final INodeCell it : mNodeCellMap.values()) {
			if (it.isBranchSelected()) {
				return (true);
			}
		}// roof
		return (false);
	}

	public final boolean isAnyNodeCellSelected() {
		for (final INodeCell it : mNodeCellMap.values()) {
			if (it.isSelected()) {
				return (true);
			}
		}// roof
		return (false);
	}

	/**
	 * Returns the first selected cell met; the map's value order is not defined, so if several
	 * cells are selected which one comes back is arbitrary. Null when none is selected.
	 */
	public final INodeCell getSelectedNodeCell() {
		for (final INodeCell it : mNodeCellMap.values()) {
			if (it.isSelected()) {
				return (it);
			}// fi
		}// roof
		return (null);
	}

	/**
	 * Only cells currently selected are touched, so unselected cells see no setter call.
	 */
	public final void clearAllNodeCellSelections() {
		for (final INodeCell it : mNodeCellMap.values()) {
			if (it.isSelected()) {
				it.setSelected(false);
			}// fi
		}// roof
	}

	public final void clearAllTmpNodeSwSelections() {
		for (final INodeCell it : mNodeCellMap.values()) {
			if (it.isTmpNodeSwSelected()) {
				it.setTmpNodeSwSelected(false);
			}// fi
		}// roof
	}

	/**
	 * An empty list is a no-op. Otherwise selection is cleared and announced with a null cell, the
	 * painter cache dropped, and the nodes are loaded on the recovery executor so this call does
	 * not wait for them.
	 */
	@Override
	public final void nodeRecovered(final List<String> nodeUuidList) {
		if (nodeUuidList.size() >= 1) {
			this.clearAllNodeCellSelections();
			this.notifyStateChanged(MapViewControllerStateChangeEvent
					.getInstanceAsNodeSelectionChangeEvent(this,
							null));

			this.getNodeCellPainter().clearCache();

			mNodeRecoveredThreadService
					.submit(new MyLoadNodeListTask(this.getMainView(),
							nodeUuidList));
		}// fi
	}

	/**
	 * 
	 * @param newNode
	 */
	@Override
	public final void newNodeCreated(final Node newNode) {
		// Caches are cleared and other selections dropped before the new cell is registered, so
		// the new cell ends up the only selected one.
		this.clearNodeCellChildrenCache();
		this.clearAllNodeCellSelections();
		this.getNodeCellPainter().clearCache();

		// register NodeCell
		final NodeCell newNodeCell = new NodeCell(
				this.getMainView(), newNode);
		this.putNodeCell(newNodeCell);

		newNodeCell.setSelected(true);

		// save next selection
		mPreviousSelectedNodeCellKeeper.setNodeCell(newNodeCell);

		this.getMainView().doDrawAsOptimized();

		// Listeners are told only after the redraw request, with the new cell as the selected one.
		this.notifyStateChanged(MapViewControllerStateChangeEvent
				.getInstanceAsNodeSelectionChangeEvent(this,
						newNodeCell));
	}

	@Override
	public final void nodeRemoved(final List<String> nodeUuidList) {
		// Each UUID is removed from the cell map; UUIDs without a cell are simply passed to
		// removeNodeCell.
		this.clearNodeCellChildrenCache();
		this.clearAllNodeCellSelections();
		this.getNodeCellPainter().clearCache();
		for (final String nodeUuid : nodeUuidList) {
			this.removeNodeCell(nodeUuid);
		}// roof

		this.getMainView().doDrawAsOptimized();
	}

	@Override
	public final void nodeRemoved(final Node node) {
		this.clearNodeCellChildrenCache();
		this.clearAllNodeCellSelections();
		this.getNodeCellPainter().clearCache();
		this.removeNodeCell(node.getUuid());

		this.getMainView().doDrawAsOptimized();
	}

	@Override
	public final void nodeSwitched(final INodeCell nodeCell,
			final INodeCell newParentNodeCell) {
		this.clearNodeCellChildrenCache();
		this.getNodeCellPainter().clearCache();

		// Only the in-memory node's parent UUID is changed here; caches are cleared first so the
		// next draw rebuilds children and paths for the new parent.
		nodeCell.getNode().setParentNodeUuid(
				newParentNodeCell.getNode().getUuid());

		this.getMainView().doDrawAsOptimized();
	}

	@Override
	public final INodeCell findNodeCell(final Node node) {
		// Looks up by the node's UUID, so a different Node object with the same UUID finds the
		// same cell.
		return (this.findNodeCell(node.getUuid()));
	}

	@Override
	public final INodeCell findNodeCell(final String nodeUuid) {
		return (mNodeCellMap.get(nodeUuid));
	}

	protected abstract void clearNodeCellChildrenCache();

	// /////////////////////////////////
	// // ACTION EVENT
	// //////////////////

	public final void addActionListener(final MapViewControllerActionListener l) {
		mActionListenerList.add(l);
	}

	public final void addStateChangeListener(
			final MapViewControllerStateChangeListener l) {
		mStateChangeListenerList.add(l);
	}

	// /////////////////////////////
	// TOUCH OPERATION
	// /////////
	
	
	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		boolean bPreventDefault = false;

		if (!this.isOperationEnabled()) {
			if (!mCloseButtonTapManager.isEnabled()) {
				mFullscreenController.onSingleTapUp(e);
			}// fi
		} else {
			if (!mCloseButtonTapManager.isEnabled()) {
				mFullscreenController.onSingleTapUp(e);
			}// fi
			mBranchToolbarController.onSingleTapUp(e);
			this.getMapEditToolbarController().onSingleTapUp(e);
		}// fi
		return (bPreventDefault);
	}// onSingleTapUp()

	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		// Always returns false; node double taps go through doDoubleTapOnNodeCell instead.
		boolean isPreventDefault = false;

		return (isPreventDefault);
	}

	protected final void doDoubleTapOnNodeCell(final INodeCell nodeCell,
			final MapViewControllerActionEventModifier modifier) {

		// Rendering is stopped and any pending branch-color transition cancelled before listeners
		// open the editor, then the remembered cell is cleared and the tapped cell deselected.
		this.setRenderingEngineStateDisabled();

		final TransitToBranchColorSelectionTask task = this
				.getTransitToBranchColorSelectionTask();
		if (task != null) {
			task.setCancel(true);
		}// fi

		final MapViewControllerActionEvent myEvt = MapViewControllerActionEvent
				.getInstanceAsGoToEditor(nodeCell.getNode(), modifier);

		for (final MapViewControllerActionListener it : mActionListenerList) {
			it.actionPerformed(myEvt);
		}// roof
		mPreviousSelectedNodeCellKeeper.clear();

		if (nodeCell.isSelected()) {
			nodeCell.setSelected(false);
		}// fi
	}

	protected abstract TransitToBranchColorSelectionTask getTransitToBranchColorSelectionTask();

	/**
	 * CREATE ROOT NODE
	 */
	public final void createRootNode() {
		// Nothing happens unless operations are enabled.
		if (this.isOperationEnabled()) {
			// / (1) search for better location
			final ICanvasMatrix canvasMatrix = this.getCanvasMatrix();
			final ObjectTranslation ot = canvasMatrix
					.getObjectTranslation();
			boolean foundLocation = false;
			boolean locationSearchResult = false;
			final PointF centerPt = canvasMatrix.getDeviceCenterPoint();
			float x = centerPt.x;
			float y = centerPt.y;
			int cnt = 0;
			// Tries device positions starting at the screen center and stepping 100 px right and
			// down after each hit on a cell. A hit increments cnt and the search stops once cnt
			// exceeds 20, so at most 21 positions are tried, offsets 0 to 2000 px; if all 21 hit a
			// cell, no node is created.
			while ((foundLocation == false)) {
				final float x1 = canvasMatrix.deviceToVirtualX(x);
				final float y1 = canvasMatrix.deviceToVirtualY(y);
				boolean hitAnyNode = false;
				for (final INodeCell nodeCell : mNodeCellMap.values()) {
					if ((hitAnyNode == false) && nodeCell.getBounds(ot).contains(x1, y1)) {
						hitAnyNode = true;
					}// fi
				}// roof
				if (hitAnyNode == false) {
					foundLocation = true;
					locationSearchResult = true;
				} else {
					x = x + 100;
					y = y + 100;
					cnt++;
					if (cnt > 20) {
						foundLocation = true;
					}// fi
				}// fi
			}// roof
			if (locationSearchResult) {
				// / (2) add new center node
				final float x1 = canvasMatrix.deviceToVirtualX(x);
				final float y1 = canvasMatrix.deviceToVirtualY(y);
				// The object translation is subtracted to get the stored location: a virtual x of
				// 300 with dx 50 gives 250.
				final float x2 = x1 - ot.getDx();
				final float y2 = y1 - ot.getDy();
				final PointF loc = new PointF(x2, y2);
				// The node becomes the main center only if no existing cell is already a main
				// center.
				boolean createAsMainCenter = true;
				boolean found = false;
				for (final INodeCell nodeCell : mNodeCellMap.values()) {
					if ((!found) && nodeCell.isTypeMainCenter()) {
						createAsMainCenter = false;
						found = true;
					}
				}// roof
				this.getMainView().cmdExec(
						new AddCenterNodeCmd(this.getMainView(), loc,
								createAsMainCenter));
				this.notifyContentsChanged();
			}// fi
		}// fi

	}
	
	/**
	 * 
	 * @param xAsDevice
	 * @param yAsDevice
	 * @param xAsVirtual
	 * @param yAsVirtual
	 * @param ot 
	 * @return HitObject, or null if nothing is hit
	 */
	private HitObject findHitObject(final float xAsDevice,
			final float yAsDevice, 
			final float xAsVirtual, final float yAsVirtual,
			final ObjectTranslation ot) {

		// Checks cells in map order and returns on the first match. Per cell the priority is: plus
		// handles (visible, uncollapsed cells; left for center or left cells, right for center or
		// right cells, so center cells have both), node bounds including the handle size, the
		// node-switch handle of a selected cell, then the resize handles of a selected center
		// cell.
		final NodeHandleSize nodeHandleSize = this.getNodeHandleSize();

		for (final INodeCell nodeCell : mNodeCellMap.values()) {
			if (nodeCell.isVisible()
					&& !nodeCell.isCollapsed()) {
				
				// for plus-handle
				if ((nodeCell.isTypeCenter() || nodeCell.isTypeLeft()) 
						&& nodeCell.getLeftPlusBounds(ot).contains(xAsVirtual, yAsVirtual)) {
					// clicked the handle(left).
					return new HitObject(HitObject.TYPE_HIT_PLUS_HANDLE_LEFT, nodeCell);
				}// fi
				
				if ((nodeCell.isTypeCenter() || nodeCell.isTypeRight()) 
					&& nodeCell.getRightPlusBounds(ot).contains(xAsVirtual, yAsVirtual)) {
					// clicked the handle(right).
					return new HitObject(HitObject.TYPE_HIT_PLUS_HANDLE_RIGHT, nodeCell);
				}// fi
				
			}// fi
			// Invisible cells cannot be hit at all.
			if (!nodeCell.isVisible()) {
				continue;
			}
			if (nodeCell.getBounds(ot, nodeHandleSize).contains(xAsVirtual, yAsVirtual)) {
				return new HitObject(HitObject.TYPE_HIT_NODE, nodeCell);
			}// fi
			// / for nodeSw
			if (nodeCell.isSelected()) {
				// This test uses device coordinates, while every other test here uses virtual
				// coordinates.
				if (nodeCell.containsNodeSwHandle(xAsDevice, yAsDevice)) {
					return new HitObject(HitObject.TYPE_HIT_NODE_SW_HANDLE, nodeCell);
				}// fi
			}

			// / for centerNodeResize
			if (nodeCell.isTypeCenter() && nodeCell.isSelected()) {

				boolean hit = false;
				for (final RectF rectF : CenterNodeResizeHandleUtilsForHit
						.createCenterResizeHandleRectFList(nodeCell
								.getBounds(ot))) {
					if (!hit) {
						hit = rectF.contains(xAsVirtual, yAsVirtual);
					}// fi
				}// roof

				if (hit) {
					return new HitObject(HitObject.TYPE_HIT_CENTER_NODE_RESIZE_HANDLE, nodeCell);
				}// fi
			}// fi
			
		}// roof
		
		return null;
	}
	
	@Override
	public final void onTouchActionDown(final MotionEvent e) {
		this.myOnTouchActionPointerDown(e);
	}

	@Override
	public final void onTouchActionPointerDown(final MotionEvent e) {
		this.myOnTouchActionPointerDown(e);
	}

	private void myOnTouchActionPointerDown(final MotionEvent e) {
		// A pending prevent-default consumes this touch and nothing else runs.
		if (_preventDefault) {
			_preventDefault = false;
		} else {
			if (!this.isOperationEnabled()) {
				return;
			}// fi

			// Touches on a toolbar, or arriving while a drag or node creation is in progress, are
			// ignored; the toolbar test uses the event's first pointer.
			if (!this.containsToolBarBounds(e.getX(), e.getY()) && 
					!mNodeDragService.isActionStarted()
					&& !mNodeCreateService.isActionStarted()) {

				final ICanvasMatrix myCanvasMatrix = this.getCanvasMatrix();
				
				final int cnt = e.getPointerCount();
				boolean found = false;

				// / ////////////////////////
				// / IF FOUND EVENT POINT
				for (int pi = 0; pi < cnt; pi++) {
					// Once one pointer hits something the remaining pointers are skipped, so at
					// most one action starts per touch event.
					if (!found) {
						float xAsDevice = e.getX(pi);
						float yAsDevice = e.getY(pi);

						float xAsVirtual = myCanvasMatrix.deviceToVirtualX(xAsDevice);
						float yAsVirtual = myCanvasMatrix.deviceToVirtualY(yAsDevice);
						final ObjectTranslation ot = myCanvasMatrix.getObjectTranslation();
						
						HitObject hitObject = this.findHitObject(xAsDevice, yAsDevice, 
								xAsVirtual, yAsVirtual, ot);
						
						if (hitObject != null) {
							// event point is included in a nodecell.
							found = true;
							
							final int hitObjectType = hitObject.getType();
							
							final BackgroundShiftService backgroundShiftService = this
									.getBackgroundShiftService();
							
							if (hitObjectType == HitObject.TYPE_HIT_PLUS_HANDLE_LEFT) {
								// plus sign is clicked.
								// start creating node.
								this.doStartNodeCreation(e, pi, hitObject.getNodeCell(),
										false, backgroundShiftService);

							} else if (hitObjectType == HitObject.TYPE_HIT_PLUS_HANDLE_RIGHT) {
								
								this.doStartNodeCreation(e, pi, hitObject.getNodeCell(),
										true, backgroundShiftService);
								
							} else if (hitObjectType == HitObject.TYPE_HIT_NODE) {
								
								this.doStartNodeDrag(e, pi, hitObject.getNodeCell(),
										backgroundShiftService);
								
							} else if (hitObjectType == HitObject.TYPE_HIT_NODE_SW_HANDLE) {
								
								this.doStartNodeSw(e, pi, hitObject.getNodeCell(),
										backgroundShiftService);

							} else if (hitObjectType == HitObject.TYPE_HIT_CENTER_NODE_RESIZE_HANDLE) {
								
								this.doStartCenterNodeResize(e, pi, hitObject.getNodeCell(),
										backgroundShiftService);
							}
						}

						// Any hit also clears the branch selection through listeners.
						if (found) {
							this.notifyStateChanged(MapViewControllerStateChangeEvent
									.getInstanceAsBranchUnSelectionEvent(this,
											null));
						}// fi

					}// fi
				}// roof-for

				// / ////////////////////////
				// / IF NOT FOUND
				if (!found) {
					// A touch on empty canvas deselects each selected cell with its own
					// notification, clears the remembered cell, clears the branch selection and
					// redraws; with nothing selected it does nothing.
					if (this.isAnyNodeCellSelected()) {
						for (final INodeCell it : mNodeCellMap.values()) {
							if (it.isSelected()) {
								it.setSelected(false);
								this.notifyStateChanged(MapViewControllerStateChangeEvent
										.getInstanceAsNodeSelectionChangeEvent(
												this, it));
							}// fi
						}// roof

						// clear next selection.
						mPreviousSelectedNodeCellKeeper.clear();
						this.notifyStateChanged(MapViewControllerStateChangeEvent
								.getInstanceAsBranchUnSelectionEvent(this,
										null));

						this.getMainView().doDrawAsOptimized();
					}// fi
				}// fi
			}// fi
		}// if preventDefault
	}// onTouchActionPointerDown()

	@Override
	public final void onTouchActionMove(final MotionEvent e) {
		// All four handlers get every move; each must ignore the event when its own action is not
		// active.
		this.doMoveNodeDrag(e);
		this.doMoveNodeCreation(e);
		this.doMoveNodeSw(e);
		this.doMoveCenterNodeResize(e);
	}

	@Override
	public final void onTouchActionUp(final MotionEvent e) {
		// The base class handles the event first, then any running action is finished.
		super.onTouchActionUp(e);
		this.myOnTouchActionPointerUp(e);
	}

	@Override
	public final void onTouchActionPointerUp(final MotionEvent e) {
		super.onTouchActionPointerUp(e);
		this.myOnTouchActionPointerUp(e);
	}

	private void myOnTouchActionPointerUp(final MotionEvent e) {
		// Every finish handler is called on every up, in the order drag, creation, switch, resize,
		// and the contents are flagged changed even when no action ran.
		this.doFinishNodeDrag(e, mScheduledExecutorService);
		this.doFinishNodeCreation(e);
		this.doFinishNodeSw(e);
		this.doFinishCenterNodeResize(e);
		this.notifyContentsChanged();
		
	}// myOnTouchActionPointerUp()

	protected abstract void doMoveCenterNodeResize(final MotionEvent event);

	protected abstract void doStartNodeCreation(final MotionEvent event, int pi, final INodeCell nodeCell,
			final boolean isRight, final BackgroundShiftService backgroundShiftService);

	protected abstract void doStartCenterNodeResize(final MotionEvent event, int pi,
			final INodeCell nodeCell, final BackgroundShiftService backgroundShiftService);

	protected abstract void doStartNodeDrag(final MotionEvent event, 
			int pi, final INodeCell nodeCell,
			final BackgroundShiftService backgroundShiftService);

	protected abstract void doStartNodeSw(final MotionEvent event, final int pi, final INodeCell nodeCell,
			final BackgroundShiftService backgroundShiftService);

	protected abstract void doMoveNodeDrag(final MotionEvent event);

	protected abstract void doMoveNodeCreation(final MotionEvent event);

	protected abstract void doMoveNodeSw(final MotionEvent event);

	protected abstract void doFinishCenterNodeResize(final MotionEvent event);

	protected abstract void doFinishNodeCreation(final MotionEvent event);

	protected abstract void doFinishNodeDrag(final MotionEvent event, final ScheduledExecutorService service);

	protected abstract void doFinishNodeSw(final MotionEvent event);

	/**
	 * 
	 * @param toolbarsPositionConfig
	 */
	public final void updateToolbarsPosition(
			final IToolbarsPositionConfig toolbarsPositionConfig) {
		// Applies left or right placement to the map-edit and branch toolbars, then lets the
		// fullscreen controller reposition itself.
		this.getMapEditToolbarController().setPositionLeft(
				toolbarsPositionConfig.isMapEditToolbarPositionOnTheLeft());
		this.mBranchToolbarController.setPositionLeft(toolbarsPositionConfig
				.isBranchToolbarPositionOnTheLeft());

		this.mFullscreenController.updatePosition();
	}

	protected final MapEditToolbarController getMapEditToolbarController() {
		// Built lazily with a listener. Any button first clears the branch selection. Remove,
		// collapse and uncollapse act only on a selected cell whose node is not null, run through
		// the view's command path and then refresh the toolbar. Undo and redo call the command
		// service directly, and unrecognised buttons only clear the branch selection.
		if (_mapEditToolBarController == null) {
			_mapEditToolBarController = new MapEditToolbarController(
					this.getMainView());
			_mapEditToolBarController
					.addActionListener(new ToolbarActionListener() {
						@Override
						public void actionPerformed(
								final ToolbarActionEvent evt) {
							MapViewController.this
									.notifyStateChanged(MapViewControllerStateChangeEvent
											.getInstanceAsBranchUnSelectionEvent(
													MapViewController.this,
													null));

							final int evtButtonType = evt.getButtonType();

							if (evtButtonType == ToolbarActionEvent.EDIT_ADD_CENTER_NODE) {
								MapViewController.this.getMainView()
										.createRootNode();

							} else if (evtButtonType == ToolbarActionEvent.EDIT_REMOVE_NODE) {
								final INodeCell selectedNodeCell = MapViewController.this
										.getSelectedNodeCell();
								if (selectedNodeCell != null) {
									final Node node = selectedNodeCell.getNode();
									if (node != null) {
										MapViewController.this.getMainView()
												.cmdExec(
														new DeleteNodeCmd(
																MapViewController.this
																		.getMainView(),
																node));
										MapViewController.this
												.getMapEditToolbarController()
												.updateToolbarState();
									}// fi
								}// fi

							} else if (evtButtonType == ToolbarActionEvent.EDIT_MAKE_NODE_COLLAPSED_IN_MAP) {
								final INodeCell selectedNodeCell = MapViewController.this
										.getSelectedNodeCell();
								if (selectedNodeCell != null) {
									final Node node = selectedNodeCell.getNode();
									if (node != null) {
										MapViewController.this.getMainView()
												.cmdExec(
														new MakeNodeCollapsedCmd(
																MapViewController.this
																		.getMainView(),
																node));
										MapViewController.this
												.getMapEditToolbarController()
												.updateToolbarState();
									}// fi
								}// fi

							} else if (evtButtonType == ToolbarActionEvent.EDIT_MAKE_NODE_UNCOLLAPSED_IN_MAP) {
								final INodeCell selectedNodeCell = MapViewController.this
										.getSelectedNodeCell();
								if (selectedNodeCell != null) {
									final Node node = selectedNodeCell.getNode();
									if (node != null) {
										MapViewController.this.getMainView()
												.cmdExec(
														new MakeNodeUncollapsedCmd(
																MapViewController.this
																		.getMainView(),
																node));
										MapViewController.this
												.getMapEditToolbarController()
												.updateToolbarState();
									}// fi
								}// fi

							} else if (evtButtonType == ToolbarActionEvent.EDIT_UNDO_IN_MAP) {
								MapViewController.this.getMainView()
										.getCmdService().undo();
								MapViewController.this
										.getMapEditToolbarController()
										.updateToolbarState();
							} else if (evtButtonType == ToolbarActionEvent.EDIT_REDO_IN_MAP) {
								MapViewController.this.getMainView()
										.getCmdService().redo();
								MapViewController.this
										.getMapEditToolbarController()
										.updateToolbarState();
							}

						}// ()
					});
		}// fi

		return (_mapEditToolBarController);
	}

	/**
	 * 
	 * @param evt
	 */
	protected final void notifyStateChanged(
			final MapViewControllerStateChangeEvent evt) {
		// Listeners are called synchronously on the caller's thread in registration order.
		for (final MapViewControllerStateChangeListener it : mStateChangeListenerList) {
			it.stateChanged(evt);
		}// roof
	}

	/**
	 * Implemented by subclasses to paint the map contents onto the given canvas.
	 */
	public abstract void onDrawContents(Canvas canvas);
}
