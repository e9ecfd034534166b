/*
 * Hit-tests a device-space selection polygon against the editor's strokes and groups. Stroke
 * points and group positions are stored in virtual coordinates and are mapped through the canvas
 * matrix first. valid combines both finders to decide if a selection can form a group.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddGroupCmdHelper {

	// A selection holding only a single group, or nothing at all, is not a valid new group.
	public static boolean valid(
			final IBaseEditorViewControllerForCmd editorViewController,
			final IPolygon polygon) {

		List<String> strokeUuidList = findStrokeUuidListInPolygon(editorViewController, polygon);
		List<String> groupUuidList = findGroupUuidListInPolygon(editorViewController, polygon);

		// Sizes are never negative, so this is true exactly when at least one stroke or at least
		// two groups are inside. For example, 0 strokes with 2 groups passes.
		return !(strokeUuidList.size() == 0 && groupUuidList.size() == 1) &&
				!(strokeUuidList.size() == 0 && groupUuidList.size() == 0) &&
				!(strokeUuidList.size() <= 0 && groupUuidList.size() <= 0);
	}

	/**
	 * The polygon decides from the stroke's full point list. Uuids come from the stroke model, and
	 * the order follows the map's iteration order.
	 */
	public static List<String> findStrokeUuidListInPolygon(
			final IBaseEditorViewControllerForCmd editorViewController,
			final IPolygon polygon) {

		final List<String> strokeUuidList = new ArrayList<>();
		for(final Map.Entry<String,IStrokeCell> ent : editorViewController.getStrokeCellMap().entrySet()){
			final IStrokeCell st = ent.getValue();
			final List<PointF> newPointList = virtualToDevice(editorViewController,
					st.getPointList());
			
			if(polygon.contains(newPointList)) {
				strokeUuidList.add(st.getStroke().getUuid());
			}
		}
		return strokeUuidList;
	}

	/**
	 * The matrix values are built once per call and applied to each point in turn.
	 */
	private static List<PointF> virtualToDevice(
			final IBaseEditorViewControllerForCmd editorViewController,
			final List<PointF> pointList
			) {
		final ICanvasMatrix cm = editorViewController.getCanvasMatrix();
		final float[] values = cm.createMatrixValuesFromVirtualToDevice();

		final List<PointF> newPointList = new ArrayList<>();
		for(final PointF pt : pointList) {
			newPointList.add(MatrixUtils.transform(values, pt));
		}
		return newPointList;
	}

	/**
	 * Unlike the stroke finder, this records the map key as the group's uuid.
	 */
	public static List<String> findGroupUuidListInPolygon(
			final IBaseEditorViewControllerForCmd editorViewController,
			final IPolygon polygon) {

		final List<String> groupUuidList = new ArrayList<>();
		for(final Map.Entry<String,IGroupCell> ent : editorViewController.getGroupCellMap().entrySet()){
			final IGroupCell g = ent.getValue();
			
			if(containsInPolygon(editorViewController, polygon, g)) {
				groupUuidList.add(ent.getKey());
			}
		}
		return groupUuidList;
	}

	/**
	 * The group's x and y are taken as its center. Its virtual width and height are scaled to
	 * device size, and all four corners must lie in the polygon.
	 */
	public static boolean containsInPolygon(
			final IBaseEditorViewControllerForCmd editorViewController,
			final IPolygon polygon,
			final IGroupCell groupCell ) {

		final ICanvasMatrix cm = editorViewController.getCanvasMatrix();
		final IGroupForCell g = groupCell.getGroup();

		final float[] values = cm.createMatrixValuesFromVirtualToDevice();
		final PointF ptAsVirtual = new PointF(g.getX(), g.getY());
		final PointF ptAsDevice = MatrixUtils.transform(values, ptAsVirtual);


		final float scale = cm.getScale();
		final float w = g.getWidth () * scale;
		final float h = g.getHeight() * scale;

		// Example: center mapped to (100,50), size 40 by 20 and scale 2 give w 80 and h 40. That
		// is left 60, top 30, right 140, bottom 70.
		float left   = ptAsDevice.x - w/2.0f;
		float top    = ptAsDevice.y - h/2.0f;

		float right  = left + w;
		float bottom = top + h;

		return polygon.contains(left,top) &&
				polygon.contains(right,top) &&
				polygon.contains(right,bottom) &&
				polygon.contains(left,bottom);
	}
}
