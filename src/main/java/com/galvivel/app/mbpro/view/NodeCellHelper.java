/*
 * Builds rectangles for node geometry: node bounds shifted by a translation, and fixed-size
 * plus-handle rectangles centered on the left or right edge of a node. Each method returns a new
 * RectF, so callers may keep or change the result.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.MRes;

public class NodeCellHelper {
	public static RectF createBounds(RectF nodeBounds, ObjectTranslation ot) {
		final RectF r = nodeBounds;
		return new RectF(r.left + ot.dx, r.top + ot.dy, r.right + ot.dx,
				r.bottom + ot.dy);
	}

	public static RectF createBounds(Node node, ObjectTranslation ot) {
		final RectF r = node.getBounds();
		return createBounds(r, ot);
	}

	public static RectF createLeftPlusBounds(RectF bounds) {
		final float x = bounds.left;
		// From a plain rectangle, the handle's vertical center is the rectangle's middle; the Node
		// overloads use node.getY() instead.
		final float y = (bounds.top + bounds.bottom) / 2f;
		return createLeftPlusBounds(x, y);
	}

	public static RectF createLeftPlusBounds(Node node) {
		final float x = node.getBounds().left;
		final float y = node.getY();
		return createLeftPlusBounds(x, y);
	}

	private static RectF createLeftPlusBounds(float x, float y) {
		// Centers a PLUS_HANDLE_WIDTH by PLUS_HANDLE_HEIGHT box on (x, y); with a 20 by 20 handle
		// at (100, 50) the result would be 90, 40, 110, 60.
		final float left = x - (MRes.PLUS_HANDLE_WIDTH / 2f);
		final float top = y - (MRes.PLUS_HANDLE_HEIGHT / 2f);
		return new RectF(left, top, left + MRes.PLUS_HANDLE_WIDTH, top
				+ MRes.PLUS_HANDLE_HEIGHT);
	}

	public static RectF createLeftPlusBounds(Node node, ObjectTranslation ot) {
		// Builds the untranslated handle, then shifts all four edges by ot.dx and ot.dy.
		final RectF r = createLeftPlusBounds(node);
		return new RectF(r.left + ot.dx, r.top + ot.dy, r.right + ot.dx,
				r.bottom + ot.dy);

	}

	public static RectF createRightPlusBounds(RectF bounds) {
		final float x = bounds.right;
		final float y = (bounds.top + bounds.bottom) / 2f;
		return createRightPlusBounds(x, y);
	}

	public static RectF createRightPlusBounds(Node node) {
		final float x = node.getBounds().right;
		final float y = node.getY();
		return createRightPlusBounds(x, y);
	}

	/**
	 * Same centering as the left version; only the anchor point, the right edge, differs.
	 */
	private static RectF createRightPlusBounds(float x, float y) {
		final float left = x - (MRes.PLUS_HANDLE_WIDTH / 2f);
		final float top = y - (MRes.PLUS_HANDLE_HEIGHT / 2f);
		return new RectF(left, top, left + MRes.PLUS_HANDLE_WIDTH, top
				+ MRes.PLUS_HANDLE_HEIGHT);
	}

	public static RectF createRightPlusBounds(Node node, ObjectTranslation ot) {
		final RectF r = createRightPlusBounds(node);
		return new RectF(r.left + ot.dx, r.top + ot.dy, r.right + ot.dx,
				r.bottom + ot.dy);
	}

}
