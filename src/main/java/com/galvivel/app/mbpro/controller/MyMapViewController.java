/*
 * Keeps the map's node cells keyed by node uuid, builds a cached parent-to-children uuid index
 * over them, and turns touch gestures into edits of those nodes. Center-node resize, new-node
 * creation, node drag and sleep/wake switching each have start, move and finish methods that lock
 * the matching service object and act only when its isActionStarted state fits the step. The
 * finish methods may build a command and run it through the main view's cmdExec, then redraw.
 * putNodeCell and removeNodeCell clear the children cache, so the next getNodeCellChildren call
 * rebuilds it. onDrawContents paints visible nodes, their branches, the toolbars and, in the
 * unoptimized case, the line of a creation or switch in progress.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.cmd.AddNodeCmd;
import com.galvivel.app.mbpro.cmd.MoveNodeCmd;
import com.galvivel.app.mbpro.cmd.ResizeCenterNodeCmd;
import com.galvivel.app.mbpro.cmd.SwNodeCmd;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.NodeCellPainterForMap;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeCreateService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.service.NodeSwService;
import com.galvivel.app.mbpro.utils.NodeSwBranchUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;
import com.galvivel.app.mbpro.view.NodeHandleSize;
import com.galvivel.app.mbpro.view.TmpConnectionObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the node cell storage, the children cache and the overridden do* gesture steps on top
 * of MapViewController.
 */
public class MyMapViewController extends MapViewController {

	/**
	 * Built in a field initializer with this controller, so it exists before the constructor body
	 * runs.
	 */
	private final NodeCellUtilsForMap mNodeCellUtils = new NodeCellUtilsForMap(
			this);

	@Override
	public final NodeCellUtilsForMap getNodeCellUtilsForMap() {
		return mNodeCellUtils;
	}

	public MyMapViewController(BaseBoardView mainView,
			ScheduledExecutorService es) {
		super(mainView, es);
		// Assigned after super returns, so this field is still null while the base constructor
		// runs; it is passed to the renderer for every branch drawn in onDrawContents.
		mNodePathGeneratorTaskObserver = new MyNodePathGeneratorTask2Observer(
				mainView);

	}

	@Override
	public final void eachNodeCell(INodeCellClosure cl) {
		// Calls the closure once per cell in the map, with no visibility or type filter.
		for (INodeCell nodeCell : getNodeCellMap().values()) {
			cl.call(nodeCell);
		}
	}

	@Override
	public void removeNodeCell(INodeCell nodeCell) {
		// Cells are keyed only by their node's uuid, so removal by cell and by uuid behave the
		// same.
		removeNodeCell(nodeCell.getNode().getUuid());
	}

	@Override
	public void removeNodeCell(String nodeUuid) {
		getNodeCellMap().remove(nodeUuid);
		// Any change to the map may change parent links, so the cached child lists are dropped and
		// rebuilt lazily.
		clearNodeCellChildrenCache();
	}

	@Override
	public void putNodeCell(INodeCell nodeCell) {
		// A cell whose node uuid is already present replaces the old entry.
		getNodeCellMap().put(nodeCell.getNode().getUuid(), nodeCell);
		clearNodeCellChildrenCache();
	}

	/**
	 * Path reused while drawing the sw line.
	 */
	private final Path mReusePath = new Path();

	/**
	 * Whether the children cache has been built.
	 */
	private Boolean nodeCellChildrenCacheBuilt = false;

	/**
	 * Guards the cache map and the built flag together, so a clear cannot interleave with a
	 * rebuild.
	 */
	private final Object mNodeCellChildrenCacheLock = new Object();

	@Override
	protected final void clearNodeCellChildrenCache() {
		synchronized (mNodeCellChildrenCacheLock) {
			mNodeCellChildrenCacheMap.clear();
			nodeCellChildrenCacheBuilt = false;
		}
	}

	/**
	 * Maps a parent uuid to the uuids of its children; a concurrent map, so the lookup in
	 * getNodeCellChildren can run after the lock is released.
	 */
	private final Map<String, List<String>> mNodeCellChildrenCacheMap = new ConcurrentHashMap<String, List<String>>();

	/**
	 * Returns the list stored for the key, creating and storing an empty one on first use; the
	 * check and put are not atomic, so callers hold the cache lock.
	 */
	private static List<String> __get(final Map<String, List<String>> map,
			String key) {

		List<String> list = map.get(key);
		if (list == null) {
			list = new ArrayList<String>();
			map.put(key, list);
		}
		return list;
	}

	/**
	 * One shared instance is returned for every cell without children, so callers must treat
	 * returned lists as read-only.
	 */
	private final List<String> mEmptyNodeCellList = new ArrayList<String>();

	@Override
	public final List<String> getNodeCellChildren(INodeCell nodeCell) {

		String key = nodeCell.getNode().getUuid();
		synchronized (mNodeCellChildrenCacheLock) {
			// The first call after a clear scans every cell once and files its uuid under its
			// parent's uuid; later calls are plain lookups. Example: A is root, B and C have
			// parent A, giving {A:[B,C]}; asking for B then returns the empty list.
			if (!nodeCellChildrenCacheBuilt) {
				for (INodeCell childNodeCell : getNodeCellMap().values()) {

					INodeCell parentNodeCell = null;
					// A cell whose parent cannot be found is treated as having no parent and does
					// not appear in any list.
					try {
						parentNodeCell = childNodeCell.getParentNodeCell();
					} catch (NodeCellNotFoundException e) {
					}
					if (parentNodeCell != null) {
						String parentKey = parentNodeCell.getNode().getUuid();
						List<String> list = __get(mNodeCellChildrenCacheMap,
								parentKey);

						String childKey = childNodeCell.getNode().getUuid();
						// Keeps each child uuid at most once in its parent's list.
						if (!list.contains(childKey)) {
							list.add(childNodeCell.getNode().getUuid());
						}
					}
				}
				nodeCellChildrenCacheBuilt = true;
			}
		}

		// The result is the live cached list; a later clear removes it from the map without
		// emptying it.
		List<String> retVal = mNodeCellChildrenCacheMap.get(key);

		if (retVal == null) {
			/*
			 * If NodeCell has no child, set empty list
			 */
			retVal = mEmptyNodeCellList;
		}
		return retVal;
	}

	/**
	 * Holds the branch-color task most recently scheduled by a single tap in __doFinishNodeDrag.
	 */
	private TransitToBranchColorSelectionTask mTask;

	private void setTransitToBranchColorSelectionTask(
			TransitToBranchColorSelectionTask task) {
		mTask = task;
	}

	@Override
	protected final TransitToBranchColorSelectionTask getTransitToBranchColorSelectionTask() {
		return mTask;
	}

	// ** CenterNodeResize **
	@Override
	protected void doStartCenterNodeResize(MotionEvent e, int pointerIndex,
			INodeCell nodeCell, BackgroundShiftService bss) {

		CenterNodeResizeService cnrs = getCenterNodeResizeService();
		synchronized (cnrs) {
			// A start while a resize is already active is ignored, so the first pointer keeps the
			// gesture.
			if (!cnrs.isActionStarted()) {
				cnrs.startAction(e, pointerIndex, nodeCell, getCanvasMatrix(),
						bss);

				// Stores the starting distance on the cell so later current distances can be
				// compared against it.
				cnrs.getNodeCell().setInitialKyori(cnrs.getKyori());
			}
		}
	}

	@Override
	protected void doMoveCenterNodeResize(MotionEvent e) {
		CenterNodeResizeService cnrs = getCenterNodeResizeService();
		synchronized (cnrs) {
			if (cnrs.isActionStarted()) {

				// Every move recomputes the distance through the canvas matrix and stores it as
				// the cell's current distance before redrawing.
				double currentKyori = cnrs.calcKyori(getCanvasMatrix(), e);
				cnrs.getNodeCell().setCurrentKyori(currentKyori);

				// 再描画
				//
				getMainView().doDrawAsOptimized();
			}
		}
	}

	@Override
	protected void doFinishCenterNodeResize(MotionEvent e) {

		CenterNodeResizeService cnrs = getCenterNodeResizeService();
		synchronized (cnrs) {
			if (cnrs.isActionStarted()) {
				/*
				 * Centerノードのリサイズを行います。
				 */

				INodeCell nodeCell = cnrs.getNodeCell();
				// Only a positive rate resizes, and it scales both sides, keeping the aspect
				// ratio; for example rate 1.5 on a 100 by 40 node gives 150 by 60. The command
				// receives both the old and new sizes.
				double rate = NodeCell.calcCenterNodeResizeRate(nodeCell);
				if (rate > 0) {
					Node node = nodeCell.getNode();
					float beforeWidth = node.getWidth();
					float beforeHeight = node.getHeight();
					float afterWidth = (float) (beforeWidth * rate);
					float afterHeight = (float) (beforeHeight * rate);

					BaseBoardView mainView = getMainView();
					ResizeCenterNodeCmd cmd = new ResizeCenterNodeCmd(
							mainView, nodeCell, beforeWidth, beforeHeight,
							afterWidth, afterHeight);
					mainView.cmdExec(cmd);

					// 再描画
					//
					mainView.doDrawAsOptimized();
				}

				// The gesture ends whether or not a resize was applied.
				cnrs.finishAction();
			}
		}
	}

	// ** New Node Create **
	@Override
	protected void doStartNodeCreation(MotionEvent e, int pointerIndex,
			INodeCell nodeCell, boolean startFromRightPlus,
			BackgroundShiftService bss) {

		NodeCreateService ncs = getNodeCreateService();
		synchronized (ncs) {
			// Same start-once rule as the resize gesture.
			if (!ncs.isActionStarted()) {
				ncs.startAction(e, pointerIndex, nodeCell, startFromRightPlus,
						bss);
			}
		}
	}

	@Override
	protected final void doMoveNodeCreation(MotionEvent e) {

		NodeCreateService ncs = getNodeCreateService();
		synchronized (ncs) {
			if (ncs.isActionStarted()) {
				// The pointer is looked up by id because its index can change between events; if
				// it is absent, the move is ignored.
				int pointerIndex = e.findPointerIndex(ncs.getPointerId());
				if (pointerIndex >= 0) {
					//
					// maybe be shifted now by background shift
					//
					float x = e.getX(pointerIndex);
					float y = e.getY(pointerIndex);

					//
					// move the end point of the tmp connection object
					//
					TmpConnectionObject tmpConnObj = ncs
							.getTmpConnectionObject();
					// The end point is set in raw device coordinates, unlike the finish step,
					// which converts to virtual ones.
					PointF endPt = tmpConnObj.getEndPoint();
					endPt.set(x, y);

					getMainView().doDrawAsOptimized();
				}
			}
		}
	}

	@Override
	protected final void doFinishNodeCreation(MotionEvent e) {

		NodeCreateService ncs = getNodeCreateService();
		synchronized (ncs) {
			if (ncs.isActionStarted()) {

				int pointerIndex = e.findPointerIndex(ncs.getPointerId());
				if (pointerIndex < 0) {
					// maybe the pointer has not exist so cancel this event
					ncs.finishAction(); // cancelled because pointerId missmatch
				} else {
					// maybe be shifted now by background shift
					// convert these coords to virtual ones
					//
					ICanvasMatrix cm = getCanvasMatrix();
					// Converted to virtual coordinates so they can be compared with the parent
					// bounds computed with the same object translation.
					float x = cm.deviceToVirtualX(e.getX(pointerIndex));
					float y = cm.deviceToVirtualY(e.getY(pointerIndex));
					ObjectTranslation ot = cm.getObjectTranslation();
					//
					boolean toNear = false;

					// check whether two points are near or not
					INodeCell parentNodeCell = ncs.getNodeCellOrigin();
					// With no origin cell the gesture ends without creating anything.
					if (parentNodeCell == null) {
						ncs.finishAction();
					} else {

						//
						// check if new node is not too near
						//
						RectF r = parentNodeCell.getBounds(ot);
						if (r.contains(x, y)) {
							toNear = true;
						}

						r = parentNodeCell.getLeftPlusBounds(ot);
						if (r.contains(x, y)) {
							toNear = true;
						}

						r = parentNodeCell.getRightPlusBounds(ot);
						if (r.contains(x, y)) {
							toNear = true;
						}

						if (!toNear) {
							// create command
							//
							x -= ot.getDx();
							y -= ot.getDy();
							PointF loc = new PointF(x, y);

							AddNodeCmd cmd = new AddNodeCmd(getMainView(),
									parentNodeCell, loc);
							ncs.finishAction();
							getMainView().cmdExec(cmd);
						} else {
							getMainView().doDrawAsOptimized();
							ncs.finishAction();
						}
					}
				}
			}
		}

	}

	// ** Node Drag **
	@Override
	protected final void doStartNodeDrag(MotionEvent e, int pointerIndex,
			INodeCell nodeCell, BackgroundShiftService bss) {

		NodeDragService nds = getNodeDragService();
		synchronized (nds) {
			if (!nds.isActionStarted()) {
				// Rendering is disabled for the whole drag and re-enabled by doFinishNodeDrag
				// after the finish step.
				setRenderingEngineStateDisabled(); // for optimization
				nds.startAction(e, pointerIndex, nodeCell, bss);
			}
		}
	}

	@Override
	protected final void doMoveNodeDrag(MotionEvent e) {

		NodeDragService nds = getNodeDragService();
		synchronized (nds) {
			if (nds.isActionStarted()) {

				// startActionReally runs on every move once isRealNodeDragAction is true, not only
				// the first time.
				if (nds.isRealNodeDragAction()) {
					nds.startActionReally();
				}

				ICanvasMatrix mCM = getCanvasMatrix();

				float scale = mCM.getScale();
				//
				int pointerIndex = e.findPointerIndex(nds.getPointerId());
				//
				if (pointerIndex >= 0) {

					// get point(x,y) which indicates current nodeCell pos
					///
					// be aware that
					// this point is not identical to nodeCell's location(x,y)
					//
					// a point is changed when canvas is moved
					// but nodeCell's location is not changed when canvas is
					// moved
					//
					float x = e.getX(pointerIndex);
					float y = e.getY(pointerIndex);

					// canculate dxdy
					//
					float dx = (nds.getCurrentPtX() - x) / scale;
					float dy = (nds.getCurrentPtY() - y) / scale;

					// move
					Node node = nds.getNodeCell().getNode();
					node.set(node.getX() - dx, node.getY() - dy);
					//
					for (INodeCell c : nds.getAllChildrenNodeList()) {
						Node n = c.getNode();
						n.set(n.getX() - dx, n.getY() - dy);
					}
					// The next move is measured from this position.
					nds.setCurrentPt(x, y); // set new pos

					getMainView().doDrawAsOptimized();
				}
			}
		}
	}

	@Override
	protected final void doFinishNodeDrag(MotionEvent e,
			ScheduledExecutorService mScheduledExecutorService) {

		//
		// It needs a initial position of each objects(uuid) for
		// generating MoveNodeCmd
		//
		__doFinishNodeDrag(e, mScheduledExecutorService);
		// Runs even when no drag was active, so the disabled state from doStartNodeDrag never
		// outlives the gesture.
		setRenderingEngineStateEnabled();
	}

	private void __doFinishNodeDrag(MotionEvent e,
			ScheduledExecutorService mScheduledExecutorService) {

		NodeDragService nds = getNodeDragService();
		synchronized (nds) {
			if (nds.isActionStarted()) {

				/* Nodeの移動が完了です */
				int pointerIndex = e.findPointerIndex(nds.getPointerId());
				if (pointerIndex >= 0) {

					INodeCell targetNodeCell = nds.getNodeCell();

					/*
					 * ** ここで本処理を行う **
					 * 
					 * 座標更新を確定し、再描画します。 但し、矩形が親ノードと重なる場合は元の位置に戻します。 move it to
					 * last destination node
					 */
					if (nds.isRealNodeDragAction()) {

						boolean tooNear = false;

						//
						// check if target clear the parent or not.
						//
						INodeCell parentNode = null;
						try {
							parentNode = targetNodeCell.getParentNodeCell();
						} catch (NodeCellNotFoundException ex) {
						}
						if (parentNode != null) {

							RectF r1 = targetNodeCell.getBounds();
							RectF r2 = parentNode.getBounds();
							// If the dropped node overlaps its parent's bounds, the move is undone
							// instead of committed.
							if (r1.intersect(r2)) {
								tooNear = true; // too much near
							}
						}

						if (!tooNear) {
							// The node already sits at its drop position, so the command gets the
							// offset from there back to the start; for example start x 100 and
							// current x 160 give dx = -60.
							float dx = nds.getStartNodePtX()
									- targetNodeCell.getX();
							float dy = nds.getStartNodePtY()
									- targetNodeCell.getY();

							getMainView().cmdExec(
									new MoveNodeCmd(getMainView(),
											targetNodeCell.getNode(), dx, dy));

							// A dropped node that was not selected becomes the only selection and
							// the tap-tracking cell.
							if (!targetNodeCell.isSelected()) {

								//
								// setting for next touchDown
								// select targetNode only remove from all other
								// selected nodes
								//
								for (INodeCell c : getNodeCellMap().values()) {
									c.setSelected(false);
								}
								targetNodeCell.setSelected(true);

								//
								//
								getPreviousSelectedNodeCellKeeper().setNodeCell(
										targetNodeCell);

								// notify selected node changed
								notifyStateChanged(MapViewControllerStateChangeEvent
										.getInstanceAsNodeSelectionChangeEvent(
												this, targetNodeCell));
							}
						} else {
							//
							// move the node and its children back to where the
							// drag started
							//
							__restoreDraggedNodes(nds);
						}

					} else {

						//
						// drag-action is canceled
						//
						__restoreDraggedNodes(nds);

						//
						// check double-tap
						//
						PreviousSelectedNodeCellKeeper previousSelectedNodeCellKeeper = getPreviousSelectedNodeCellKeeper();
						// A double tap needs the same cell as the previous tap and the keeper's
						// double-tap state; the pointer's tool type picks the stylus or finger
						// modifier.
						if (previousSelectedNodeCellKeeper.getNodeCell() == targetNodeCell
								&& previousSelectedNodeCellKeeper.isAsDoubleTap()) {

                            int type = e.getToolType(pointerIndex);
                            if(type == MotionEvent.TOOL_TYPE_STYLUS) {
                                doDoubleTapOnNodeCell(
                                        targetNodeCell,
                                        MapViewControllerActionEventModifier.VIRTUAL_DOUBLE_TAP_WITH_STYLUS);
                            }
                            else {
                                doDoubleTapOnNodeCell(
                                        targetNodeCell,
                                        MapViewControllerActionEventModifier.VIRTUAL_DOUBLE_TAP_WITH_FINGER);
                            }
						} else {

							// Otherwise a single tap selects only this cell, records it for
							// double-tap detection and notifies listeners.
							previousSelectedNodeCellKeeper
									.setNodeCell(targetNodeCell);

							for (INodeCell c : getNodeCellMap().values()) {
								c.setSelected(false);
							}
							targetNodeCell.setSelected(true);

							//
							// call event-listeners
							//
							// notify selected node changed
							notifyStateChanged(MapViewControllerStateChangeEvent
									.getInstanceAsNodeSelectionChangeEvent(
											this, targetNodeCell));

							boolean b = false;
							boolean hasChild = (targetNodeCell.getChildCount() > 0);

							//
							// check target is center-node or not
							//
							if (targetNodeCell.isTypeCenter() && hasChild) {
								b = true;
							}
							//
							// check target is child-node or not
							//
							if (!targetNodeCell.isTypeCenter()) {
								b = true;
							}

							if (b) {
								TransitToBranchColorSelectionTask task = new TransitToBranchColorSelectionTask(
										this, targetNodeCell);
								// The task runs 100 ms later and is kept so it can be retrieved
								// through getTransitToBranchColorSelectionTask.
								mScheduledExecutorService.schedule(task, 100,
										TimeUnit.MILLISECONDS);
								setTransitToBranchColorSelectionTask(task);
							}
						}
					}

					// Every finish with a present pointer ends the drag and redraws, whichever
					// branch ran above.
					nds.finishAction();
					getMainView().doDrawAsOptimized();
				} else {
					// the pointer is gone, so the drag ends and the nodes go back
					__restoreDraggedNodes(nds);
					nds.finishAction();
					getMainView().doDrawAsOptimized();
				}
			}
		}
	}

	/**
	 * Puts the dragged node back at its start position and shifts every child by the same offset.
	 */
	private static void __restoreDraggedNodes(NodeDragService nds) {
		INodeCell targetNodeCell = nds.getNodeCell();
		// The offset is taken before the target is reset, since it depends on the target's current
		// position. Example: start (100,50), now (160,80) gives (-60,-30), so a child at (200,100)
		// returns to (140,70).
		float dx = nds.getStartNodePtX() - targetNodeCell.getX();
		float dy = nds.getStartNodePtY() - targetNodeCell.getY();
		targetNodeCell.getNode().set(nds.getStartNodePtX(),
				nds.getStartNodePtY());
		for (INodeCell c : nds.getAllChildrenNodeList()) {
			Node n = c.getNode();
			n.set(n.getX() + dx, n.getY() + dy);
		}
	}

	// ** Node Sleep/Wake Up **
	@Override
	protected final void doStartNodeSw(MotionEvent e, int pointerIndex,
			INodeCell nodeCell, BackgroundShiftService bss) {

		NodeSwService sws = getNodeSwService();
		synchronized (sws) {
			// Same start-once rule as the other gestures.
			if (!sws.isActionStarted()) {
				sws.startAction(e, pointerIndex, nodeCell, bss);
			}
		}
	}

	@Override
	protected final void doMoveNodeSw(MotionEvent e) {

		NodeSwService sws = getNodeSwService();
		synchronized (sws) {
			if (sws.isActionStarted()) {
				int pointerIndex = e.findPointerIndex(sws.getPointerId());
				if (pointerIndex >= 0) {
					//
					// maybe be shifted now by background shift
					//
					float x = e.getX(pointerIndex);
					float y = e.getY(pointerIndex);

					//
					// keep the current pointer position
					//
					sws.setX(x);
					sws.setY(y);

					//
					clearAllTmpNodeSwSelections();

					ICanvasMatrix mCM = getCanvasMatrix();
					float xx = mCM.deviceToVirtualX(x);
					float yy = mCM.deviceToVirtualY(y);

					ObjectTranslation ot = mCM.getObjectTranslation();

					NodeHandleSize nodeHandleSize = getNodeHandleSize();
					List<String> rejectTargetUuidList = sws
							.getRejectUuidList();
					// Cells in the reject list are skipped and the first hit wins. A hit is the
					// body enlarged by the handle size, the left plus for left cells, the right
					// plus for right cells, or either plus for center cells.
					for (INodeCell c : getNodeCellMap().values()) {

						if (rejectTargetUuidList.contains(c.getNode().getUuid())) {
							continue;
						}
						if (c.getBounds(ot, nodeHandleSize).contains(xx, yy)) {
							c.setTmpNodeSwSelected(true);
							break;
						} else if (c.isTypeLeft()
								&& c.getLeftPlusBounds(ot).contains(xx, yy)) {
							c.setTmpNodeSwSelected(true);
							break;
						} else if (c.isTypeRight()
								&& c.getRightPlusBounds(ot).contains(xx, yy)) {
							c.setTmpNodeSwSelected(true);
							break;
						} else if (c.isTypeCenter()) {
							if (c.getLeftPlusBounds(ot).contains(xx, yy)) {
								c.setTmpNodeSwSelected(true);
								break;
							} else if (c.getRightPlusBounds(ot)
									.contains(xx, yy)) {
								c.setTmpNodeSwSelected(true);
								break;
							}
						}
					}

					getMainView().doDrawAsOptimized();
				}
			}
		}
	}

	@Override
	protected final void doFinishNodeSw(MotionEvent e) {

		NodeSwService sws = getNodeSwService();
		synchronized (sws) {
			if (sws.isActionStarted()) {

				int pointerIndex = e.findPointerIndex(sws.getPointerId());
				if (pointerIndex >= 0) {
					//
					// maybe be shifted now by background shift
					//
					float x = e.getX(pointerIndex);
					float y = e.getY(pointerIndex);

					ICanvasMatrix cm = getCanvasMatrix();
					float xx = cm.deviceToVirtualX(x);
					float yy = cm.deviceToVirtualY(y);
					ObjectTranslation ot = cm.getObjectTranslation();

					NodeHandleSize nodeHandleSize = getNodeHandleSize();
					List<String> rejectTargetUuidList = sws
							.getRejectUuidList();
					// Uses the same hit test as doMoveNodeSw, so the cell marked during the move
					// is the one switched on release.
					for (INodeCell c : getNodeCellMap().values()) {

						if (rejectTargetUuidList.contains(c.getNode().getUuid())) {
							continue;
						}

						boolean isTargetForSwitch = false;
						if (c.getBounds(ot, nodeHandleSize).contains(xx, yy)) {

							isTargetForSwitch = true;

						} else if (c.isTypeLeft()
								&& c.getLeftPlusBounds(ot).contains(xx, yy)) {

							isTargetForSwitch = true;

						} else if (c.isTypeRight()
								&& c.getRightPlusBounds(ot).contains(xx, yy)) {

							isTargetForSwitch = true;

						} else if (c.isTypeCenter()) {
							if (c.getLeftPlusBounds(ot).contains(xx, yy)) {

								isTargetForSwitch = true;

							} else if (c.getRightPlusBounds(ot)
									.contains(xx, yy)) {

								isTargetForSwitch = true;

							}
						}
						if (isTargetForSwitch) {
							// The command pairs the cell where the gesture started with the first
							// cell hit.
							SwNodeCmd cmd = new SwNodeCmd(getMainView(),
									sws.getNodeCell(), c);
							getMainView().cmdExec(cmd);

							break;
						}
					}
				}
				// The gesture ends and temporary marks are cleared whether or not a target was hit
				// or the pointer was still present.
				sws.finishAction();
				clearAllTmpNodeSwSelections();
				getMainView().doDrawAsOptimized();
			}
		}
	}

	//
	// event handlers:OnLongPressListener
	//

	@Override
	public final void onLongPress(MotionEvent e) {

		int cnt = e.getPointerCount();
		// Only stylus pointers act; each visible cell containing the point is selected, any drag
		// is cancelled, and the long-press stylus action runs on it, with no stop after the first
		// match.
		for (int i = 0; i < cnt; i++) {

			int type = e.getToolType(i);
			if (type == MotionEvent.TOOL_TYPE_STYLUS) {

				ICanvasMatrix mCM = getCanvasMatrix();
				ObjectTranslation ot = mCM.getObjectTranslation();

				float devX = e.getX(i);
				float devY = e.getY(i);

				float vX = mCM.deviceToVirtualX(devX);
				float vY = mCM.deviceToVirtualY(devY);

				for (INodeCell c : getNodeCellMap().values()) {
					if (c.isVisible() && c.getBounds(ot).contains(vX, vY)) {

						c.setSelected(true);
						getMainView().doDrawAsOptimized();

						//
						// Cancel drag action
						//
						final NodeDragService nds = getNodeDragService();
						synchronized (nds) {
							if (nds.isActionStarted()) {
								nds.cancel();
							}
						}

						doDoubleTapOnNodeCell(
								c,
								MapViewControllerActionEventModifier.TOOL_TYPE_STYLUS_WITH_LONG_PRESS);
					}
				}
			}
		}
	}

	private final NodePathGeneratorTask2Observer mNodePathGeneratorTaskObserver;

	@Override
	public final void onDrawContents(Canvas canvas) {

		// True only when none of the background shift, drag or zoom optimizations is active.
		boolean underNomralCase = (!isOptimizeWhenBackgroundShift()
				&& !isOptimizeWhenDragNode() && !isOptimizeWhenZoom());

		//
		// Node Drawing
		//
		final NodeDrawingPathRenderForMap render = getNodeDrawingPathRender();
		// Collects the visible cells the renderer contains; both nodes and branches are drawn from
		// this set.
		final Set<INodeCell> targetNodeCellList = new HashSet<INodeCell>();
		for (INodeCell nodeCell : getNodeCellMap().values()) {
			if (nodeCell.isVisible()) {
				if (render.contains(nodeCell)) {
					targetNodeCellList.add(nodeCell);
				}
			}
		}

		final NodeCellPainterForMap nodeCellPainter = getNodeCellPainter();
		// Node handles are hidden while dragging, shifting or zooming and switched back on once
		// those cells are painted.
		if (getNodeDragService().isActionStarted()
				|| isOptimizeWhenBackgroundShift() || isOptimizeWhenZoom()) {
			nodeCellPainter.setNodeHandleEnabled(false);
			for (INodeCell nodeCell : targetNodeCellList) {
				nodeCellPainter.onMyDraw(canvas, nodeCell);
			}
			nodeCellPainter.setNodeHandleEnabled(true);
		} else {
			for (INodeCell nodeCell : targetNodeCellList) {
				nodeCellPainter.onMyDraw(canvas, nodeCell);
			}
		}
		//
		// Branch Drawing
		//
		for (INodeCell nodeCell : targetNodeCellList) {
			// Branches are drawn after all nodes, over the same set of cells.
			render.callWithoutCheckBounds(canvas, nodeCell,
					mNodePathGeneratorTaskObserver);
		}

		getFullscreenController().onMyDraw(canvas);
		getMapEditToolbarController().onMyDraw(canvas);

		//
		// under cases which means that "No Optimized appearing condition."
		//
		if (underNomralCase) {
			// The branch toolbar and the creation and switch lines are drawn only in the
			// unoptimized case.
			getBranchToolbarController().onMyDraw(canvas);
			final NodeCreateService ncs = getNodeCreateService();
			final NodeSwService sws = getNodeSwService();

			synchronized (ncs) {
				if (ncs.isActionStarted()) {

					// then draw it
					ncs.getTmpConnectionObject().onDrawAsDefault(canvas);
				}
			}
			synchronized (sws) {
				if (sws.isActionStarted()) {

					//
					// draw sw line
					//
					ICanvasMatrix cm = getCanvasMatrix();
					Paint p = getBranchPaint();
					float oldStrokeWidth = p.getStrokeWidth();
					// The shared branch paint's width is scaled by the canvas scale for this line
					// and restored after drawing it.
					p.setStrokeWidth(cm.getScale() * oldStrokeWidth);
					p.setColor(sws.getBranchColor());
					mReusePath.reset();

					// The path runs from the cell where the switch started to the last device
					// position stored by doMoveNodeSw.
					DummyNodeCell parent = DummyNodeCell.getInstance(sws
							.getNodeCell());
					PointF childPoint = new PointF(sws.getX(), sws.getY());
					NodeSwBranchUtils.buildPath(mReusePath, cm, parent,
							childPoint);

					canvas.drawPath(mReusePath, p);

					p.setStrokeWidth(oldStrokeWidth);
				}
			}
		}
	}
}
