/*
 * Sorts the current selection stroke into straight horizontal or vertical gestures by comparing
 * its first, middle and last points. Both checks need a stroke, so they are meant to run while an
 * action is in progress.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;

public class GroupService extends AbstractGroupService {

	public GroupService(ICanvasMatrix cm) {
		super(cm);
	}

	/**
	 * Horizontal stroke: wide in x, nearly flat in y.
	 * */
	public final boolean isDeleteStrokeOrGroupGesture(View v) {

		boolean result = false;

		// getStroke is null outside an action, so this needs a started action.
		final int size = getStroke().getPointList().size();
		if (size > 2) {
			final GroupTmpStrokeCell stroke = getStroke();
			final PointF s0 = stroke.getPointList().get(0);
			// The middle point is chosen by integer division, e.g. 5 points give index 2.
			final PointF s1 = stroke.getPointList().get(size / 2);
			final PointF s2 = stroke.getPointList().get(size - 1);

			// On a 1000-pixel-wide view f is 80, so a stroke from x 100 to 300 whose y changes by
			// less than 30 between sampled points counts.
			final float f = v.getWidth() * 0.08f;

			result = (Math.abs(s0.x - s2.x) > f)
					&& (Math.max(Math.abs(s0.y - s1.y), Math.abs(s1.y - s2.y)) < 30f);
		}

		return result;

	}

	/**
	 * Vertical stroke: tall in y, nearly straight in x.
	 * */
	public final boolean isUngroupGesture(View v) {
		boolean result = false;

		final GroupTmpStrokeCell stroke = getStroke();
		final int size = stroke.getPointList().size();
		if (size > 2) {
			final PointF s0 = stroke.getPointList().get(0);
			final PointF s1 = stroke.getPointList().get(size / 2);
			final PointF s2 = stroke.getPointList().get(size - 1);

			final float f = v.getWidth() * 0.08f;

			result = (Math.abs(s0.y - s2.y) > f)
					&& (Math.max(Math.abs(s0.x - s1.x), Math.abs(s1.x - s2.x)) < 30f);
		}

		return result;

	}
}
