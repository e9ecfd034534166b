/*
 * Wraps one map Node for the board view, adding view-only state (drawing paths, selection and
 * switching flags, center-resize distances) and answering tree questions by asking the map view
 * controller for parent and child cells by UUID. Geometry is read from the node. Translated bounds
 * and the left and right plus-handle rectangles are cached per cell and rebuilt when the node
 * position or translation changes; clearCache drops them all. The left or right side comes from
 * the parent's X relative to this node, and visibility from whether any ancestor reached through
 * getParentNodeCell is collapsed.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.NodeSwHandleRectUtils;

import java.util.ArrayList;
import java.util.List;

public class NodeCell implements INodeCell {
	private final Node mNode;
	private final NodeCellCollection mNodeCellCollection;
	private final BaseBoardView mainView;

	@Override
	final public Node getNode() {
		return mNode;
	}

	public NodeCell(BaseBoardView mainView, Node mNode) {
		super();
		this.mainView = mainView;
		this.mNode = mNode;
		// Child lookups go through the controller taken here at construction, while parent lookups
		// ask mainView for its controller on each call.
		mNodeCellCollection = new NodeCellCollection(
				mainView.getMapViewController());
	}

	/**
	 * 描画するパス
	 */
	private List<DrawingPath> drawingPathList;

	@Override
	final public List<DrawingPath> getDrawingPathList() {
		return drawingPathList;
	}

	@Override
	final public void setDrawingPathList(List<DrawingPath> pathList) {
		this.drawingPathList = pathList;
	}

	/**
	 * 選択されているかどうか
	 */
	private boolean selected;

	@Override
	final public boolean isSelected() {
		return selected;
	}

	@Override
	final public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 子ノードも選択されているかどうか
	 */
	private boolean branchSelected;

	@Override
	final public boolean isBranchSelected() {
		return branchSelected;
	}

	@Override
	final public void setBranchSelected(boolean branchSelected) {
		this.branchSelected = branchSelected;
	}

	/**
	 * ノード切り替え中かどうか
	 */
	private boolean underNodeSwitching;

	@Override
	final public boolean isUnderNodeSwitching() {
		return underNodeSwitching;
	}

	@Override
	final public void setUnderNodeSwitching(boolean underNodeSwitching) {
		this.underNodeSwitching = underNodeSwitching;
	}

	/**
	 * tmp がついているのもはタッチダウン時に
	 */
	private boolean tmpNodeSwSelected;

	@Override
	final public boolean isTmpNodeSwSelected() {
		return tmpNodeSwSelected;
	}

	@Override
	final public void setTmpNodeSwSelected(boolean selecte) {
		this.tmpNodeSwSelected = selecte;
	}

	/**
	 * 中心ノードのリサイズ中かどうか
	 */
	private boolean underCenterNodeResizing;

	@Override
	final public boolean isUnderCenterNodeResizing() {
		return underCenterNodeResizing;
	}

	@Override
	final public void setUnderCenterNodeResizing(boolean underCenterNodeResizing) {
		this.underCenterNodeResizing = underCenterNodeResizing;
	}

	/**
	 * このノードが折りたたまれているかどうか
	 */
	@Override
	final public boolean isCollapsed() {
		return getNode().isCollapsed();
	}

	/**
	 * そのノードが表示されているかどうか（親がたたまれていないかを調査する）
	 */
	@Override
	final public boolean isVisible() {
		// Only ancestors count: a collapsed node is itself still visible, and its own collapse
		// affects only its descendants.
		final boolean anyAncestorCollapsed = isAnyAncestorCollapsed();
		return !anyAncestorCollapsed;

	}

	/**
	 * どこかの祖先が折りたたまれているかどうかを調べる
	 */
	private boolean isAnyAncestorCollapsed() {
		for (final INodeCell nodeCell : getAncestors()) {
			if (nodeCell.isCollapsed()) {
				return true;
			}
		}
		return false;

	}

	@Override
	final public float getX() {
		return getNode().getX();
	}

	@Override
	final public float getX(ObjectTranslation ot) {
		return getNode().getX() + ot.dx;
	}

	@Override
	final public float getY() {
		return getNode().getY();
	}

	@Override
	final public float getY(ObjectTranslation ot) {
		return getNode().getY() + ot.dy;
	}

	@Override
	final public RectF getBounds() {
		return getNode().getBounds();
	}

	/**
	 * Lazily built rectangles; each is reused until the position it was built for changes or
	 * clearCache nulls it.
	 */
	private RectF _boundsWithOt;
	private RectF _leftPlusBounds;
	private RectF _leftPlusBoundsWithOt;
	private RectF _rightPlusBounds;
	private RectF _rightPlusBoundsWithOt;

	@Override
	final public void clearCache() {
		_boundsWithOt = null;
		_leftPlusBounds = null;
		_leftPlusBoundsWithOt = null;
		_rightPlusBounds = null;
		_rightPlusBoundsWithOt = null;
	}

	private float _prevXWithOt;
	private float _prevYWithOt;

	@Override
	final public RectF getBounds(ObjectTranslation ot) {
		// Only the translated X and Y are compared, so a change in node size at the same position
		// keeps the old rectangle until clearCache is called. A rebuild makes a new RectF, so
		// rectangles returned earlier keep their values.
		if (_boundsWithOt == null || (_prevXWithOt != getNode().getX() + ot.dx)
				|| (_prevYWithOt != getNode().getY() + ot.dy)) {
			_boundsWithOt = NodeCellHelper.createBounds(getNode(), ot);

			_prevXWithOt = getNode().getX() + ot.dx;
			_prevYWithOt = getNode().getY() + ot.dy;

		}
		return _boundsWithOt;
	}

	/**
	 * Shared result of the sized getBounds; every call overwrites it, so a caller that keeps the
	 * rectangle must copy it before the next call.
	 */
	private final RectF mReuseRectF = new RectF();

	@Override
	final public RectF getBounds(ObjectTranslation ot, NodeHandleSize size) {
		final RectF r = getBounds(ot);
		// Scales the translated bounds about their center: for left 0, top 0, right 100, bottom 40
		// and SMALL (0.5), wHalf is 25, hHalf is 10 and the center is (50, 20), giving 25, 10, 75,
		// 30.
		final float wHalf = (Math.abs(r.right - r.left)) * size.rate / 2f;
		final float hHalf = (Math.abs(r.top - r.bottom)) * size.rate / 2f;
		final float x = (r.left + r.right) / 2f;
		final float y = (r.top + r.bottom) / 2f;
		mReuseRectF.set(x - wHalf, y - hHalf, x + wHalf, y + hHalf);
		return mReuseRectF;
	}

	private Float _prevXLeft;
	private Float _prevYLeft;

	@Override
	final public RectF getLeftPlusBounds() {
		// Keyed on the untranslated node X and Y; the null checks cover the first call, before any
		// position has been recorded.
		if (_leftPlusBounds == null || _prevXLeft == null
				|| (_prevXLeft != getNode().getX()) || _prevYLeft == null
				|| (_prevYLeft != getNode().getY())) {
			_leftPlusBounds = NodeCellHelper.createLeftPlusBounds(getNode());
			_prevXLeft = getNode().getX();
			_prevYLeft = getNode().getY();
		}
		return _leftPlusBounds;
	}

	@Override
	final public RectF getLeftPlusBounds(ObjectTranslation ot) {
		// Same as the untranslated handle, but the key includes the translation, so moving either
		// the node or the offset rebuilds it.
		if (_leftPlusBoundsWithOt == null || _prevXLeftWithOt == null
				|| (_prevXLeftWithOt != getNode().getX() + ot.dx)
				|| _prevYLeftWithOt == null
				|| (_prevYLeftWithOt != getNode().getY() + ot.dy)) {
			_leftPlusBoundsWithOt = NodeCellHelper.createLeftPlusBounds(
					getNode(), ot);

			_prevXLeftWithOt = getNode().getX() + ot.dx;
			_prevYLeftWithOt = getNode().getY() + ot.dy;
		}
		return _leftPlusBoundsWithOt;
	}

	private Float _prevXRight;
	private Float _prevYRight;

	@Override
	final public RectF getRightPlusBounds() {
		if (_rightPlusBounds == null || _prevXRight == null
				|| (_prevXRight != getNode().getX()) || _prevYRight == null
				|| (_prevYRight != getNode().getY())) {

			_rightPlusBounds = NodeCellHelper.createRightPlusBounds(getNode());

			_prevXRight = getNode().getX();
			_prevYRight = getNode().getY();
		}
		return _rightPlusBounds;
	}

	private Float _prevXRightWithOt;
	private Float _prevYRightWithOt;
	private Float _prevXLeftWithOt;
	private Float _prevYLeftWithOt;

	@Override
	final public RectF getRightPlusBounds(ObjectTranslation ot) {
		if (_rightPlusBoundsWithOt == null || _prevXRightWithOt == null
				|| (_prevXRightWithOt != getNode().getX() + ot.dx)
				|| _prevYRightWithOt == null
				|| (_prevYRightWithOt != getNode().getY() + ot.dy)) {
			_rightPlusBoundsWithOt = NodeCellHelper.createRightPlusBounds(
					getNode(), ot);

			_prevXRightWithOt = getNode().getX() + ot.dx;
			_prevYRightWithOt = getNode().getY() + ot.dy;
		}
		return _rightPlusBoundsWithOt;
	}

	@Override
	final public boolean isTypeCenter() {
		return isTypeDefaultCenter() || isTypeMainCenter();
	}

	@Override
	final public boolean isTypeDefaultCenter() {
		return getNode().isTypeDefaultCenter();
	}

	@Override
	final public boolean isTypeMainCenter() {
		return getNode().isTypeMainCenter();
	}

	@Override
	final public boolean isTypeLeft() {
		// Center nodes are neither left nor right. A parent strictly left of this node makes it a
		// right node: parent X 100 and own X 150 give false, while an equal X counts as left. When
		// the parent can't be found the result is false, so isTypeRight then reports true.
		if (!isTypeCenter()) {
			try {
				final INodeCell parentNodeCell = getParentNodeCell();
				if (parentNodeCell != null && parentNodeCell.getX() < getX()) {
					return false;
				}
				return true;
			} catch (NodeCellNotFoundException e) {
				return false;
			}
		}
		return false;
	}

	@Override
	final public boolean isTypeRight() {
		return !isTypeCenter() && !isTypeLeft();
	}

	@Override
	final public INodeCell getParentNodeCell()
			throws NodeCellNotFoundException {

		final MapViewController mapViewController = mainView
				.getMapViewController();
		final String nodeUuid = getNode().getParentNodeUuid();
		INodeCell parentNodeCell = mapViewController.findNodeCell(nodeUuid);
		// Center nodes may have no parent and get null back; for any other node a missing parent
		// is an error.
		if (!isTypeCenter() && parentNodeCell == null) {
			throw new NodeCellNotFoundException();
		}
		return parentNodeCell;
	}

	@Override
	final public int getChildCount() {
		// Counts the controller's child UUID list directly instead of resolving each UUID to a
		// cell as getChildren does.
		return mainView.getMapViewController().getNodeCellChildren(this).size();
	}

	@Override
	final public List<INodeCell> getChildren() {
		return mNodeCellCollection.getChildren(this);
	}

	@Override
	final public List<INodeCell> getAllChildren() {
		return mNodeCellCollection.getAllChildren(this);
	}

	@Override
	final public int getAllChildrenCount() {
		return getAllChildren().size();
	}

	@Override
	final public List<INodeCell> getAncestors() {
		final List<INodeCell> list = new ArrayList<INodeCell>();
		// Order is nearest first: parent, then grandparent, and so on upward.
		findParentRecur(list, this);
		return list;
	}

	private static void findParentRecur(List<INodeCell> list, INodeCell nodeCell) {
		INodeCell pNodeCell = null;
		try {
			// A missing parent ends the walk just as a null parent does, so the list holds only
			// the ancestors found before the chain breaks.
			pNodeCell = nodeCell.getParentNodeCell();
		} catch (NodeCellNotFoundException e) {
		}
		if (pNodeCell != null) {
			list.add(pNodeCell);
			findParentRecur(list, pNodeCell);
		}
	}

	@Override
	final public boolean containsNodeSwHandle(float deviceX, float deviceY) {
		// Center nodes have no switch handle; for other nodes the handle rectangle is built from
		// the canvas matrix and tested against the device coordinates.
		if (!isTypeCenter()) {
			final RectF rect = getNodeSwHandleRect(
					mainView.getMapViewController(), this);
			if (rect != null) {
				return rect.contains(deviceX, deviceY);
			}
		}
		return false;
	}

	/**
	 * 戻り値は null になることもある
	 */
	final static public RectF getNodeSwHandleRect(
			MapViewController mapViewController, INodeCell nodeCell) {

		final ICanvasMatrix cm = mapViewController.getCanvasMatrix();

		return NodeSwHandleRectUtils.createRectF(cm, nodeCell);

	}

	/**
	 * 中心ノードを動かす場合
	 */
	private double initialKyori;

	@Override
	final public double getInitialKyori() {
		return initialKyori;
	}

	@Override
	final public void setInitialKyori(double initialKyori) {
		this.initialKyori = initialKyori;
	}

	/**
	 * Paired with initialKyori while a center node is being moved; their ratio is what
	 * calcCenterNodeResizeRate returns.
	 */
	private double currentKyori;

	@Override
	final public double getCurrentKyori() {
		return currentKyori;
	}

	@Override
	final public void setCurrentKyori(double currentKyori) {
		this.currentKyori = currentKyori;
	}

	/**
	 * 中心ノードが動かされるときの拡大率を計算する
	 */
	static public double calcCenterNodeResizeRate(INodeCell nodeCell) {
		double rate = 0;
		final double initialKyori = nodeCell.getInitialKyori();
		final double currentKyori = nodeCell.getCurrentKyori();
		// A zero or negative distance on either side yields rate 0 rather than a division by zero
		// or a negative scale; for example, initial 40 and current 60 give 1.5.
		final boolean bothPositive = initialKyori > 0 && currentKyori > 0;
		rate = bothPositive ? currentKyori / initialKyori : rate;
		return rate;
	}
}
