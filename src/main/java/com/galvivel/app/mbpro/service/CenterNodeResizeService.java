/*
 * Tracks a single-pointer resize gesture on a node cell by measuring how far the touch is from the
 * center of the node's bounds in virtual coordinates. startAction marks the node as being resized,
 * blocks background shifting, remembers the pointer and stores the starting distance returned by
 * getKyori. The public calcKyori measures the current distance for the same pointer. finishAction
 * clears both flags and resets the state.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;

public class CenterNodeResizeService {
	private boolean _canceled;
	private BackgroundShiftService _backgroundShiftService;
	private double _kyori;
	private INodeCell _nodeCell;
	private boolean _actionStarted;
	private Integer _pointerId;

	public final INodeCell getNodeCell() {
		return _nodeCell;
	}

	public final Integer getPointerId() {
		return _pointerId;
	}

	public final double getKyori() {
		return _kyori;
	}

	public CenterNodeResizeService() {

	}

	public final void startAction(MotionEvent event, int pointerIndex,
			INodeCell centerNodeViewOrNull, ICanvasMatrix cm,
			BackgroundShiftService backgroundShiftService) {

		_backgroundShiftService = backgroundShiftService;
		if (_backgroundShiftService != null) {
			// setPreventDefault(true) also ends any background shift already in progress.
			_backgroundShiftService.setPreventDefault(true);
		}

		_nodeCell = centerNodeViewOrNull;
		if (_nodeCell != null) {
			_nodeCell.setUnderCenterNodeResizing(true);
		}
		_pointerId = event.getPointerId(pointerIndex);

		final float x = event.getX(pointerIndex);
		final float y = event.getY(pointerIndex);

		// Starting distance; it is 0 when no node cell was given.
		_kyori = calcKyori(cm, x, y, _nodeCell);

		_actionStarted = true;
	}

	public final double calcKyori(ICanvasMatrix cm, MotionEvent event) {
		double resizeScale = 0;
		// Returns 0 when no action is running or when the tracked pointer is no longer in the
		// event, because findPointerIndex gives a negative index.
		if (_pointerId != null) {
			final int pointerIndex2 = event.findPointerIndex(_pointerId);
			if (pointerIndex2 >= 0) {
				final float x2 = event.getX(pointerIndex2);
				final float y2 = event.getY(pointerIndex2);
				resizeScale = calcKyori(cm, x2, y2, _nodeCell);
			}
		}
		return resizeScale;
	}

	/**
	 * 対象のノードとイベントとの距離（仮想座標系）を返す。
	 * */
	private static double calcKyori(ICanvasMatrix cm, float x, float y,
			INodeCell nodeCell) {

		if (nodeCell == null) {
			return 0;
		}

		// The touch is in device coordinates, so it is converted into the virtual space used for
		// the node bounds.
		final float virtualX = cm.deviceToVirtualX(x);
		final float virtualY = cm.deviceToVirtualY(y);

		final RectF bounds = nodeCell.getBounds(cm.getObjectTranslation());

		final float ctrX = (bounds.left + bounds.right) / 2f;
		final float ctrY = (bounds.top + bounds.bottom) / 2f;

		// Euclidean distance, e.g. bounds (0,0)-(100,50) have center (50,25), and a touch at
		// virtual (80,65) gives dx 30, dy 40, so the distance is 50.
		final double kyori = Math.sqrt(Math.pow(ctrX - virtualX, 2)
				+ Math.pow(ctrY - virtualY, 2));

		return kyori;
	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}

	/**
	 * getter of _canceled
	 * */
	public final boolean isCanceled() {
		return _canceled;
	}

	public final void cancel() {
		_canceled = true;
		finishAction();
	}

	public final void finishAction() {

		_actionStarted = false;

		if (_backgroundShiftService != null) {
			_backgroundShiftService.setPreventDefault(false);
		}
		_backgroundShiftService = null;

		if (_nodeCell != null) {
			_nodeCell.setUnderCenterNodeResizing(false);
		}
		_nodeCell = null;
		_pointerId = null;
		_kyori = 0;
		_canceled = false;
	}

}
