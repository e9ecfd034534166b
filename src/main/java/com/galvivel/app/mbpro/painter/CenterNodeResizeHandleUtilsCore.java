/*
 * Computes the rectangle whose corners are the center node's resize handles. The rectangle is
 * padded by a quarter of the half-height. The display variant is centered on the origin, while the
 * other variant stays in the bounds' own coordinates.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

class CenterNodeResizeHandleUtilsCore {

	static RectF createCenterResizeHandleRectF(RectF bounds, boolean forDisplay) {
		float cellWidthHalf = (bounds.right - bounds.left) / 2f;
		float cellHeightHalf = (bounds.bottom - bounds.top) / 2f;

		RectF f;
		if (forDisplay) {
			// Example: bounds 100x40 give half sizes 50 and 20 and a padding of 5, so the display
			// rectangle is (-55,-25)-(55,25).
			float padding = cellHeightHalf / 4f;

			float left = 0f - cellWidthHalf - padding;
			float top = 0f - cellHeightHalf - padding;
			float right = 0f + cellWidthHalf + padding;
			float bottom = 0f + cellHeightHalf + padding;
			f = new RectF(left, top, right, bottom);

		} else {
			// The padding again comes from the height only, so wide and narrow nodes with the same
			// height get the same margin.
			float padding = cellHeightHalf / 4f;
			f = new RectF(bounds.left - padding, bounds.top - padding,
					bounds.right + padding, bounds.bottom + padding);
		}
		return f;
	}

	static PointF[] createPointFArray(RectF bounds, boolean forDisplay) {
		RectF resizeHandleRectF = createCenterResizeHandleRectF(bounds,
				forDisplay);

		// The corner order is fixed clockwise from top-left, and the display and hit helpers both
		// rely on this one order.
		PointF list[] = new PointF[] {
		new PointF(resizeHandleRectF.left, resizeHandleRectF.top),// left,top
				new PointF(resizeHandleRectF.right, resizeHandleRectF.top),// right,top
				new PointF(resizeHandleRectF.right, resizeHandleRectF.bottom),// right,bottom
				new PointF(resizeHandleRectF.left, resizeHandleRectF.bottom)// left,bottom
		};
		return list;
	}
}
