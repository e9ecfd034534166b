/*
 * Editor controller for a single node: it supplies the zoom limits, tracks the edited node and its
 * cell in the map, and on setNode resets the editor and reloads that node's strokes and groups.
 * Loading runs as tasks on the view's db executor, and setNode blocks until each finishes, loading
 * strokes before groups. Operations stay disabled until loading succeeds. The map cell is found
 * lazily by uuid and cached until the next setNode.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.concurrent.ScheduledExecutorService;

public class NodeEditorViewController extends MyBaseEditorViewController {

	private static float MIN_SCALE = 0.3f;
	private static float MAX_SCALE = 3.2f;

	private Node _node;
	private INodeCell _nodeCell;

	public NodeEditorViewController(BaseBoardView v,
			ScheduledExecutorService dbService) {
		super(v, dbService);
	}

	@Override
	protected final float getMinimumScale() {
		return MIN_SCALE;
	}

	@Override
	protected final float getMaximumScale() {
		return MAX_SCALE;
	}

	@Override
	public final String getXxxUuid() {
		return getNode().getUuid();
	}

	@Override
	public final INodeCell getNodeCell() {
		// Looked up only while unset; if the map has no matching cell the result stays null and
		// the lookup repeats on the next call.
		if (_nodeCell == null) {
			_nodeCell = getMainView().getMapViewController()
					.findNodeCell(getNode().getUuid());
		}
		return _nodeCell;
	}

	@Override
	public final Node getNode() {
		return _node;
	}

	@Override
	public final void setNode(Node node) {
		super.setNode(node);
		// A null node only reaches super.setNode; the previous node and cell are kept.
		if (node != null) {
			_node = node;
			// Drops the cached cell so the lookup below finds the new node's cell.
			_nodeCell = null;
			final INodeCell nc = getNodeCell();
			if (nc != null) {
				// Clearing the path list makes the map renderer regenerate this node's paths the
				// next time it draws the cell.
				nc.setDrawingPathList(null);
			}

			final BaseBoardView mainView = getMainView();
			mainView.getCmdService().clear();
			// Operations stay off while caches are cleared and cells reload. They are turned back
			// on only when loading succeeds.
			setOperationEnabled(false);
			getStrokeCellMap().clear();
			getGroupCellMap().clear();
			ICanvasMatrix cm = getCanvasMatrix();
			// Scale comes from the node and the translation is zeroed, so each node opens with no
			// pan offset.
			cm.setScale(node.getCanvasScale());
			final ObjectTranslation transition = cm
					.getObjectTranslation();
			transition.setDx(0f);
			transition.setDy(0f);
			setHaveToClearCache(true);
			mainView.doDrawAsOptimized();
			XMainData mainData = mainView.getMainData();
			final long strokeCount = Stroke.getRowCount(mainData, node);
			final long groupCount = Group
					.getRowCount(mainData, node);
			// With nothing to load, the db tasks are skipped and operations are enabled at once.
			if ((strokeCount > 0l)
					|| (groupCount > 0l)) {
				try {
					// Each get() blocks until its load ends, so strokes load before groups.
					// A failure leaves operations disabled.
					mainView.getDbService().submit(new LoadStrokeCellListTask(mainData,
							NodeEditorViewController.this, node)).get();
					mainView.getDbService().submit(new LoadGroupCellListTask(mainData,
							NodeEditorViewController.this, node)).get();
					mainView.doDrawAsOptimized();
				} catch (InterruptedException e) {
					// Restores the interrupt flag and returns with operations still disabled.
					Thread.currentThread().interrupt();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			setOperationEnabled(true);
		}
	}
}
