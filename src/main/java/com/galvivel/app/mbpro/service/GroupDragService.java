/*
 * Tracks a single-pointer drag of one group cell. startAction marks the cell as being dragged,
 * stores its position and the touch point at the start, and turns on the controller's drag
 * optimization. finishAction turns both off and clears everything.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.view.IGroupCell;

public class GroupDragService {
	public static int IKICHI_GROUP_SELECT = 5;
	private BaseEditorViewController mEditorViewController;
	private boolean _actionStarted;
	private IGroupCell _targetGroupCell;
	private PointF _targetGroupLocationWhenDragStart;
	private PointF _startPt;
	private Integer _pointerId;

	public final PointF getStartPt() {
		return _startPt;
	}

	public final PointF getGroupCellLocationWhenDragStart() {
		return _targetGroupLocationWhenDragStart;
	}

	public final IGroupCell getTargetGroupCell() {
		return _targetGroupCell;
	}

	/**
	 * Reports 0 when no drag is running.
	 */
	public final int getPointerId() {
		synchronized (this) {
			return _pointerId == null ? 0 : _pointerId;
		}
	}

	public GroupDragService(BaseEditorViewController editorViewController) {
		mEditorViewController = editorViewController;
	}

	public final void startAction(MotionEvent event, int pointerIndex,
			IGroupCell groupCellOrNull) {

		synchronized (this) {
			// A null cell leaves the service idle, with no state changed and optimization not
			// turned on.
			if (groupCellOrNull == null) {
				return;
			}

			_targetGroupCell = groupCellOrNull;
			_targetGroupCell.setUnderDragging(true);
			// The cell's position and the touch point at the start are kept so later moves can be
			// compared with them through the getters.
			_targetGroupLocationWhenDragStart = new PointF(
					_targetGroupCell.getX(), _targetGroupCell.getY());

			_pointerId = event.getPointerId(pointerIndex);
			_startPt = new PointF(event.getX(pointerIndex), event
					.getY(pointerIndex));

			_actionStarted = true;
		}
		// Called outside the lock, after the drag state is fully set.
		mEditorViewController.setOptimizeWhenDragGroup(true);
	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}

	public final void finishAction() {
		synchronized (this) {
			_actionStarted = false;

			// Expects a drag started by startAction, because the target cell is used without a
			// null check.
			_targetGroupCell.setUnderDragging(false);
			mEditorViewController.setOptimizeWhenDragGroup(false);

			_targetGroupLocationWhenDragStart = null;
			_startPt = null;
			_targetGroupCell = null;
			_pointerId = null;
		}
	}

}
