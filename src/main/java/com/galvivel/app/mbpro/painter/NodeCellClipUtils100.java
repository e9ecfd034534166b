/*
 * Public entry points that forward to the matrix-free core. That core uses the given bounds and
 * end point as they are, with no coordinate conversion.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class NodeCellClipUtils100 {
	public static Path createClipPath(RectF parentNodeBounds,
			RectF childNodeBounds) {
		return NodeCellClipUtilsCore100.createClipPath(parentNodeBounds,
				childNodeBounds);
	}

	public static Path createClipPath(RectF parentNodeBounds, PointF endPt) {
		return NodeCellClipUtilsCore100.createClipPath(parentNodeBounds, endPt);
	}
}
