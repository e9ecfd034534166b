/*
 * Public entry points that forward to the package-private core. The core converts virtual node
 * bounds into device coordinates through the canvas matrix before building the clip path.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;

public class NodeCellClipUtils {
	public static Path createClipPath(ICanvasMatrix cm, RectF parentNodeBounds,
			RectF childNodeBounds) {
		return NodeCellClipUtilsCore
				.createClipPath(cm, parentNodeBounds, childNodeBounds);
	}

	public static Path createClipPath(ICanvasMatrix cm, RectF parentNodeBounds,
			PointF endPt) {
		return NodeCellClipUtilsCore.createClipPath(cm, parentNodeBounds,
				endPt);
	}
}
