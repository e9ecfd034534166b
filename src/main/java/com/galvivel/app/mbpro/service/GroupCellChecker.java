/*
 * Finds the group cells that the current selection stroke of a GroupService passes through. Stroke
 * points are held in device coordinates, so they are first mapped into virtual space with the
 * canvas matrix and then tested against each group cell's bounds from the editor controller's map.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupCellChecker {
	private final BaseEditorViewController mEditorViewController;
	private final GroupService mGroupService;

	public GroupCellChecker(BaseEditorViewController editorViewController,
			GroupService groupService) {
		mEditorViewController = editorViewController;
		mGroupService = groupService;
	}

	/**
	 * Returns the group cells crossed by the stroke whose bounds contain
	 * neither the start point nor the end point of the stroke.
	 * */
	public final List<IGroupCell> findGroupCellList() {
		// A stroke exists only while an action is running, so this check comes before getStroke.
		if (!mGroupService.isActionStarted()) {
			return new ArrayList<IGroupCell>();
		}
		final List<PointF> pointList0 = mGroupService.getStroke()
				.getPointList();
		// An empty stroke would make get(0) fail below.
		if (pointList0.size() < 1) {
			return new ArrayList<IGroupCell>();
		}

		final ICanvasMatrix cm = mEditorViewController.getCanvasMatrix();
		// A single device-to-virtual matrix is built once and applied to every point.
		final float[] values = cm.createMatrixValuesFromDeviceToVirtual();
		final List<PointF> pointList = new ArrayList<PointF>();
		for (PointF pt : pointList0) {
			PointF pt2 = MatrixUtils.transform(values, pt);
			pointList.add(pt2);
		}

		final int size = pointList.size();
		final PointF startPt = pointList.get(0);
		final PointF endPt = pointList.get(size - 1);

		final List<IGroupCell> targetGoList = new ArrayList<IGroupCell>();
		for (Map.Entry<String, IGroupCell> ent : mEditorViewController
				.getGroupCellMap().entrySet()) {
			final IGroupCell gc = ent.getValue();
			final RectF gBounds = gc.getBounds();
			// A cell is skipped if either end of the stroke lies inside it; otherwise one inner
			// point inside its bounds is enough, and break keeps the cell from being added twice.
			if (!gBounds.contains(startPt.x, startPt.y)
					&& !gBounds.contains(endPt.x, endPt.y)) {
				for (PointF pt : pointList) {
					if (gBounds.contains(pt.x, pt.y)) {
						targetGoList.add(gc);
						break;
					}
				}
			}
		}

		return targetGoList;
	}

}
