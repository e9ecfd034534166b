/*
 * Decides whether a touch point lands on a branch drawn between two points. The tolerance band
 * grows with display density and canvas scale. isHit screens the touch by slope and by the
 * endpoints' bounding box. It then measures the touch against the straight segment and against a
 * shorter segment from getLine2. The intersect helpers treat each Line's getM and getN as m and n
 * in y = m·x + n.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

public class BranchTouchUtils {

	private static int PADDING = 35;

	private float density;

	/**
	 * Fixed at construction; nothing in this class updates it.
	 */
	private float canvasScale;


	public BranchTouchUtils(Context ctx, float canvasScale) {
		this.density = ctx.getResources().getDisplayMetrics().density;
		this.canvasScale = canvasScale;
	}


	private static Line getLine1(PointF pt0, PointF pt1) {
		return new Line(new PointF(pt0.x, pt0.y), new PointF(pt1.x, pt1.y));
	}


	/**
	 * From each end this applies getMidPt twice toward the points (midX, y0) and (midX, y1), then
	 * joins the two results. With midpoints, (0,0)-(100,40) gives (12.5,0)-(87.5,40). A null line1
	 * gives null.
	 */
	private static Line getLine2(Line line1) {
		Line line2;
		if (line1 != null) {
			float x0 = line1.getStartPt().x;
			float y0 = line1.getStartPt().y;
			float x1 = line1.getStopPt().x;
			float y1 = line1.getStopPt().y;

			float x2_ = (x0 + x1) / 2.0f;
			float x2_control1 = x2_;
			float y2_control1 = y0;

			float x3_control1 = x2_;
			float y3_control1 = y1;

			Line line30 = new Line(new PointF(x0, y0), new PointF(
					x2_control1, y2_control1));
			PointF midPt30_ = line30.getMidPt();

			Line line31 = new Line(new PointF(x0, y0), new PointF(midPt30_.x,
					midPt30_.y));
			PointF midPt31 = line31.getMidPt();

			Line line32 = new Line(new PointF(x1, y1), new PointF(
					x3_control1, y3_control1));
			PointF midPt32_ = line32.getMidPt();

			Line line33 = new Line(new PointF(x1, y1), new PointF(midPt32_.x,
					midPt32_.y));
			PointF midPt33 = line33.getMidPt();

			line2 = new Line(midPt31, midPt33);
		} else {
			line2 = null;
		}
		return line2;
	}


	/*
	 * 傾きを取得
	 */
	public final float getKatamuki(Line line1) {
		// Returns |dy|/|dx|, so (0,0)-(100,40) gives 0.4. A zero width returns 0, but isHit
		// returns before calling this for vertical branches.
		float x0 = line1.getStartPt().x;
		float y0 = line1.getStartPt().y;
		float x1 = line1.getStopPt().x;
		float y1 = line1.getStopPt().y;

		float katamuki = 0.0f;
		if ((x1 - x0) != 0) {
			katamuki = Math.abs((y1 - y0)) / Math.abs(x1 - x0);
		}
		return katamuki;
	}


	/*
	 * タッチされているかを調べる
	 */
	public final boolean isHit(PointF pt0, PointF pt1, float x, float y) {
		Line line1 = getLine1(pt0, pt1);
		float x0 = line1.getStartPt().x;
		float y0 = line1.getStartPt().y;
		float x1 = line1.getStopPt().x;
		float y1 = line1.getStopPt().y;

		if (x0 == x1) {
			// A vertical branch has no finite slope; check the x distance and the y span directly.
			float padding = getPadding();
			return Math.abs(x - x0) <= padding && Math.min(y0, y1) <= y
					&& y <= Math.max(y0, y1);
		}

		float katamuki = getKatamuki(line1);

		// Android's RectF.contains is false for a box of zero height. Slopes below 0.1 therefore
		// skip the box check and rely on the padding band alone. Steeper branches must first fall
		// inside the box.
		if (katamuki < 0.1f || touchedAbout(new PointF(x0, y0), new PointF(x1, y1), x, y)) {
			PointF pt = new PointF(x, y);
			// Above slope 1, the test measures the horizontal offset at the touch's y. Otherwise
			// it measures the vertical offset at the touch's x. In both cases line2 is tried when
			// line1 misses.
			if (katamuki > 1.0f) {
				// 横方向
				Line line2 = getLine2(line1);
				return isIntersectInTheCaseOfHorizontal(line1, pt)
						|| isIntersectInTheCaseOfHorizontal(line2, pt);
			} else {
				// 縦方向
				Line line2 = getLine2(line1);
				return isIntersectInTheCaseOfVertical(line1, pt)
						|| isIntersectInTheCaseOfVertical(line2, pt);
			}
		}
		return false;
	}


	private static boolean touchedAbout(PointF pt0, PointF pt1, float x,
			float y) {
		float left = Math.min(pt0.x, pt1.x);
		float top = Math.min(pt0.y, pt1.y);
		float right = Math.max(pt0.x, pt1.x);
		float bottom = Math.max(pt0.y, pt1.y);
		RectF rect = new RectF(left, top, right, bottom);
		// The touch coordinates are truncated to int, and contains excludes the right and bottom
		// edges.
		return rect.contains((int) x, (int) y);
	}
	

	private float getPadding() {
		// The result is truncated to whole pixels: density 2 and scale 1.5 give 105, and density 1
		// and scale 0.5 give 17.
		int r = (int) (density*PADDING*canvasScale);
		return r;
	}
	

	/*
	 * 横方向の直線にタッチされているかを調べる
	 */
	public final boolean isIntersectInTheCaseOfHorizontal(Line line, PointF pt) {
		float interSectY = pt.y;
		// Solves y = m·x + n for x at the touch's y. A hit needs that x within padding of the
		// touch, and the touch's y inside the segment's y span, whichever end is higher.
		float interSectX = (interSectY - line.getN()) / line.getM();

		float padding = getPadding();

		float xMin = pt.x - padding;
		float xMax = pt.x + padding;

		if (xMin <= interSectX && interSectX <= xMax) {
			if (line.getStartPt().y < line.getStopPt().y) {
				if (line.getStartPt().y <= interSectY
						&& interSectY <= line.getStopPt().y) {
					return true;
				}
			} else {
				if (line.getStopPt().y <= interSectY
						&& interSectY <= line.getStartPt().y) {
					return true;
				}
			}
		}
		return false;
	}


	public final PointF getIntersectPtInTheCaseOfHorizontal(Line line,
			PointF pt) {
		float interSectY = pt.y;
		float interSectX = (interSectY - line.getN()) / line.getM();
		return new PointF(interSectX, interSectY);
	}


	/*
	 * 縦方向の直線にタッチされているかを調べる
	 */
	public final boolean isIntersectInTheCaseOfVertical(Line line, PointF pt) {
		float interSectX = pt.x;
		// Evaluates the line at the touch's x. A hit needs that y within padding of the touch, and
		// the touch's x inside the segment's x span.
		float interSectY = line.getM() * interSectX + line.getN();

		float padding = getPadding();

		float yMin = pt.y - padding;
		float yMax = pt.y + padding;

		if (yMin <= interSectY && interSectY <= yMax) {
			if (line.getStartPt().x < line.getStopPt().x) {
				if (line.getStartPt().x <= interSectX
						&& interSectX <= line.getStopPt().x) {
					return true;
				}
			} else {
				if (line.getStopPt().x <= interSectX
						&& interSectX <= line.getStartPt().x) {
					return true;
				}
			}
		}
		return false;
	}


	public final PointF getIntersectPtInTheCaseOfVertical(Line line, PointF pt) {
		float interSectX = pt.x;
		float interSectY = line.getM() * interSectX + line.getN();
		return new PointF(interSectX, interSectY);
	}

}
