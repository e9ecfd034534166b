/*
 * Builds a cubic curve from the start point to the end point, offset by dx,dy. Both control points
 * lie at the horizontal midpoint, one at the start's height and one at the end's, which gives an
 * S-shaped horizontal connector.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

public class ConnectionObjectPathGenerator {

	private final PointF startPoint;
	private final PointF endPoint;

	public ConnectionObjectPathGenerator(PointF startPoint, PointF endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public final Path createPath() {
		return createPath(0f, 0f);
	}

	public final Path createPath(float dx, float dy) {

		Path path = new Path();
		// If either point is null, an empty Path is returned instead of null.
		if (startPoint != null && endPoint != null) {
			float centerPtX = (startPoint.x + endPoint.x) / 2f;
			// Example: start (0,0) and end (100,50) give control points (50,0) and (50,50).
			float controlX1 = centerPtX;
			float controlY1 = startPoint.y;
			float controlX2 = centerPtX;
			float controlY2 = endPoint.y;
			path.moveTo(startPoint.x + dx, startPoint.y + dy);
			path.cubicTo(
					controlX1 + dx, controlY1 + dy,
					controlX2 + dx, controlY2 + dy,
					endPoint.x + dx, endPoint.y + dy
					);

		}
		return path;
	}
}
