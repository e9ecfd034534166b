/*
 * Runs the drag that pulls a new node out of an existing one. startAction records the origin cell,
 * start point and pointer, stops background shifting, and builds a TmpConnectionObject from a
 * DummyNodeCell of the origin, its branch color, its side and the start point. finishAction lets
 * background shifting resume and drops the origin, pointer and temporary connection.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.TmpConnectionObject;

/**
 * 新規ノードを作成するサービスクラス。
 *
 * */
public class NodeCreateService {
	private final MapViewController mMapViewController;

	private INodeCell _nodeCellOrigin; // 引き出し元
	private BackgroundShiftService _backgroundShiftService;
	private PointF _startPt;
	private boolean _startFromRightPlus;
	private Integer _pointerId;
	private TmpConnectionObject _tmpConnectionObject;
	private boolean _actionStarted;
	private boolean _canceled;

	public final INodeCell getNodeCellOrigin() {
		return _nodeCellOrigin;
	}

	public final Integer getPointerId() {
		return _pointerId;
	}

	public final boolean isStartFromRightPlus() {
		return _startFromRightPlus;
	}

	public NodeCreateService(MapViewController mapViewController) {
		mMapViewController = mapViewController;
	}

	/**
	 * nodeCell must be non-null, because getNode and isTypeLeft are called on it without a check.
	 */
	public final void startAction(MotionEvent event, int pointerIndex,
			INodeCell nodeCell,
			boolean startFromRightPlus, BackgroundShiftService sv) {

		_nodeCellOrigin = nodeCell;
		_backgroundShiftService = sv;
		if (_backgroundShiftService != null) {
			// setPreventDefault(true) also ends any background shift already in progress, and
			// finishAction turns the block off again.
			_backgroundShiftService.setPreventDefault(true);
		}
		// The start point is in device coordinates, taken straight from the event.
		_startPt = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
		_startFromRightPlus = startFromRightPlus;
		_pointerId = event.getPointerId(pointerIndex);

		final DummyNodeCell dnc = DummyNodeCell.getInstance(nodeCell);
		// The connection takes its color from the origin node's branch color and its side from
		// isTypeLeft.
		final int color = nodeCell.getNode().getBranchColor();
		final boolean typeLeft = nodeCell.isTypeLeft();
		_tmpConnectionObject = new TmpConnectionObject(mMapViewController,
				dnc, color, typeLeft, _startPt);

		_actionStarted = true;

	}

	public final TmpConnectionObject getTmpConnectionObject() {
		return _tmpConnectionObject;
	}

	public final boolean isCanceled() {
		return _canceled;
	}

	public final void cancel() {
		_canceled = true;
		finishAction();
	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}

	public final void finishAction() {
		_actionStarted = false;
		if (_backgroundShiftService != null) {
			_backgroundShiftService.setPreventDefault(false);
		}
		_backgroundShiftService = null;
		_canceled = false;

		_nodeCellOrigin = null;
		_pointerId = null;

		_tmpConnectionObject = null;
	}
}
