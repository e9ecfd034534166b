/*
 * Returns four paths in this order: an ellipse filling the box, two opposite 120-degree arcs on a
 * smaller oval (each with a two-stroke arrowhead), and an X across the full box. All four share
 * one matrix from createMatrix.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class SyncIcon extends AbstractIcon {

	// point dividing pt0-pt1 internally in the ratio 2:1
	private PointF naibunten(PointF pt0, PointF pt1) {
		// Weights pt1 twice, which gives the point two thirds of the way from pt0 to pt1: (0,0)
		// and (3,6) give (2,4).
		float x = (pt0.x + pt1.x * 2) / 3;
		float y = (pt0.y + pt1.y * 2) / 3;
		return new PointF(x, y);
	}

	@Override
	protected List<Path> createPathList() {

		RectF bounds = getBounds();
		XPadding padding = getPadding();
		float bw = bounds.right - bounds.left;
		float bh = bounds.bottom - bounds.top;

		final float w = (bw - (padding.left + padding.right));
		final float h = (bh - (padding.top + padding.bottom));

		// The inset is taken from width on all four sides: with w = h = 100, oval0 spans 20 to 80
		// and each third is 20.
		final float mPadding = 0.2f * w;

		RectF oval0 = new RectF();
		oval0.left = 0 + mPadding;
		oval0.top = 0 + mPadding;
		oval0.right = w - mPadding;
		oval0.bottom = h - mPadding;

		RectF pathRect = new RectF();
		pathRect.left = 0;
		pathRect.top = 0;
		pathRect.right = w;
		pathRect.bottom = h;

		float partialWidth = ((oval0.right - oval0.left) / 3f);
		float partialHeight = ((oval0.bottom - oval0.top) / 3f);

		// to draw background bounds .........................
		Path path0 = new Path();
		path0.addArc(pathRect, 0f, 360f);

		// to draw circle line .....................................
		Path path1 = new Path();
		// Android arc angles run clockwise from the positive x axis with y pointing down, so this
		// arc covers -60 to 60 degrees on the right side.
		float startAngle1 = -60f;
		float sweepAngle1 = 120f;
		path1.addArc(oval0, startAngle1, sweepAngle1);
		// to draw arrow ...................................
		PointF a1 = new PointF(oval0.left + 2f * partialWidth, oval0.top + 2f
				* partialHeight);
		PointF b1 = new PointF(oval0.left + 3f * partialWidth, oval0.top + 3f
				* partialHeight);
		// The centre and radius both come from width, e.g. centre (50,50) with radius 30.
		float mr1 = (oval0.right - oval0.left) / 2f;
		// 68 degrees in radians
		float x1 = (float) Math.cos(1.1868238913561442) * mr1
				+ (oval0.left + mr1);
		float y1 = (float) Math.sin(1.1868238913561442) * mr1
				+ (oval0.top + mr1);
		PointF c1 = new PointF(x1, y1);
		// Each stroke runs from c1 only two thirds of the way toward its target, which keeps the
		// head short.
		PointF a1x = naibunten(c1, a1);
		PointF b1x = naibunten(c1, b1);

		path1.moveTo(c1.x, c1.y);
		path1.lineTo(a1x.x, a1x.y);
		path1.moveTo(c1.x, c1.y);
		path1.lineTo(b1x.x, b1x.y);

		// to draw circle line .....................................
		Path path2 = new Path();
		float startAngle2 = 120f;
		float sweepAngle2 = 120f;
		path2.addArc(oval0, startAngle2, sweepAngle2);
		// to draw arrow
		PointF a2 = new PointF(oval0.left + 1f * partialWidth, oval0.top + 1f
				* partialHeight);
		// b2 is oval0's top-left corner and a2 the one-third point, mirroring the first arrowhead.
		PointF b2 = new PointF(oval0.left + 0f, oval0.top + 0f);
		float mr2 = (oval0.right - oval0.left) / 2f;
		// -112 degrees in radians
		float x2 = (float) Math.cos(-1.9547687622336491) * mr2
				+ (oval0.left + mr2);
		float y2 = (float) Math.sin(-1.9547687622336491) * mr2
				+ (oval0.top + mr2);

		PointF c2 = new PointF(x2, y2);
		PointF a2x = naibunten(c2, a2);
		PointF b2x = naibunten(c2, b2);

		path2.moveTo(c2.x, c2.y);
		path2.lineTo(a2x.x, a2x.y);
		path2.moveTo(c2.x, c2.y);
		path2.lineTo(b2x.x, b2x.y);

		// The two diagonals of the full box, drawn as separate contours.
		Path path3 = new Path();
		path3.moveTo(pathRect.left, pathRect.top);
		path3.lineTo(pathRect.right, pathRect.bottom);
		path3.moveTo(pathRect.right, pathRect.top);
		path3.lineTo(pathRect.left, pathRect.bottom);

		Matrix matrix = createMatrix();
		path0.transform(matrix);
		path1.transform(matrix);
		path2.transform(matrix);
		path3.transform(matrix);

		List<Path> list = new ArrayList<Path>();
		list.add(path0);
		list.add(path1);
		list.add(path2);
		list.add(path3);
		return list;
	}

}
