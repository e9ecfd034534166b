/*
 * Turns a stroke's point list into an android Path. Each public entry resets the path, then
 * createPathAsSmooth chooses by point count. Seven or more points get quadratic curves that join
 * at midpoints, two to six get straight segments, one becomes a tiny diagonal mark, and none
 * leaves the path empty. The scale from the option feeds the distance checks that drop or
 * straighten very short curve segments.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

import java.util.List;

public class StrokePathGenenerator {

	/**
	 * This static flag, not the option's smooth mode, is what the three entry methods pass on, so
	 * every instance takes the same drawing branch.
	 */
	private static boolean smoothMode = true;
	private final StrokePathGeneneratorOption mOption;

	/**
	 * Builds a smooth option whose scale is read from the canvas matrix at construction time.
	 */
	public StrokePathGenenerator(boolean smoothMode, ICanvasMatrix cm) {
		this(StrokePathGeneneratorOption.getSmoothInstance(cm));
	}
	public StrokePathGenenerator(StrokePathGeneneratorOption option) {
		mOption = option;
	}

	public final
	Path createPath(Path path,
			TmpStrokeCell tmpStrokeCell) {
		// Resetting first lets the caller reuse one Path; without it the new stroke would be
		// appended to the previous one.
		path.reset();
		createPathAsSmooth(path, tmpStrokeCell.getPointList(), smoothMode,
				mOption.getScale());
		return path;
	}

	public final Path createPath(Path path, GroupTmpStrokeCell tmpStrokeCell){
		path.reset();
		createPathAsSmooth(path, tmpStrokeCell.getPointList(), smoothMode,
				mOption.getScale());
		return path;
	}

	public final void buildPath(Path path, Stroke stroke) {
		path.reset();
		createPathAsSmooth(path, stroke.getPointList(), smoothMode,
				mOption.getScale());
	}

	static public final void createPathAsSmooth(Path path,
			List<PointF> list, boolean smoothMode, float scale) {
		final int len = list.size();
		// Exactly seven or more points take the curve branch; for example, six points are drawn as
		// five straight segments.
		if (len > 6) {
			drawStrokeCasePointSizeIsSevenAndMore(path, list, smoothMode,
					scale);
		} else if (len > 1) {
			drawStrokeCasePointSizeIsFromTwoToSix(path, list);
		} else if (len == 1) {
			PointF pt = list.get(0);
			drawStrokeCasePointSizeIsOne(path, pt);
		}
		/*
		 * 長さが0のときは何もしない
		 */
	}

	private static final void drawStrokeCasePointSizeIsSevenAndMore(
			Path path, List<PointF> list, boolean smoothMode, float scale) {
		final int COUNT0 = 1;

		PointF pt = list.get(0);
		path.moveTo(pt.x, pt.y);

		final int len = list.size();

		/*
		 * ここは７点以上なので、確実に7番目の要素はある。 そのため、始点を除いたときに6番目の要素がある。つまり、i +
		 * COUNT0 < len が演算可能なので、このときまで繰り返す
		 */
		final int max = len - 1 - COUNT0;
		// Point i is the control point and the midpoint of i and i+1 is the end, so consecutive
		// curves meet smoothly. With seven points, i runs from 1 to 4, ending at the midpoints of
		// (1,2) through (4,5).
		for (int i = COUNT0; i < max; i++) {
			PointF ptx0 = list.get(i);
			PointF ptx1 = list.get(i + 1);
			float cx = (ptx0.x + ptx1.x) / 2;
			float cy = (ptx0.y + ptx1.y) / 2;

			/*
			 * 「クイッドする前の点」と「クイッド後の点」が一致していると、 多分、当然だけど書いたらシャギーになる（汚い）。
			 * そういう場合は書かない。
			 */
			if (smoothMode) {
				// In smooth mode a curve is dropped only when its midpoint is within the SAME
				// distance of its control point. Otherwise, NEAR becomes a straight line to the
				// control point and SAME is skipped.
				TwoPointState tpState = StrokePathGenUtils.valid(ptx0, cx, cy, scale);
				if (tpState != TwoPointState.SAME) {
					path.quadTo(ptx0.x, ptx0.y, cx, cy);
				}
			} else {
				TwoPointState tpState = StrokePathGenUtils.valid(ptx0, cx, cy, scale);
				if (tpState == TwoPointState.NORMAL) {
					path.quadTo(ptx0.x, ptx0.y, cx, cy);
				} else if (tpState == TwoPointState.NEAR) {
					path.lineTo(ptx0.x, ptx0.y);
				}
			}
		}
		// The closing curve uses the second-to-last point as control and ends exactly on the last
		// point, so the path reaches the stroke's real end rather than a midpoint.
		PointF ptx0 = list.get(len - 2);
		PointF ptx1 = list.get(len - 1);
		if(smoothMode){
			TwoPointState tpState = StrokePathGenUtils.valid(ptx0, ptx1, scale);
			if(tpState != TwoPointState.SAME){
				path.quadTo(ptx0.x, ptx0.y,
						ptx1.x, ptx1.y);
			}
		}else{
		TwoPointState tpState = StrokePathGenUtils.valid(ptx0, ptx1, scale);
			if(tpState == TwoPointState.NORMAL){
				path.quadTo(ptx0.x, ptx0.y,
						ptx1.x, ptx1.y);
			}else if(tpState == TwoPointState.NEAR){
				path.lineTo(ptx0.x, ptx0.y);
			}
		}
	}


	private static final void drawStrokeCasePointSizeIsFromTwoToSix(
			Path path, List<PointF> list) {
		PointF pt = list.get(0);
		path.moveTo(pt.x, pt.y);

		final int len = list.size();
		for (int i = 1; i < len; i++) {
			PointF pt2 = list.get(i);
			path.lineTo(pt2.x, pt2.y);
		}
	}

	private static final void drawStrokeCasePointSizeIsOne(Path path,
			PointF pt) {
		// こうでもしないと描いてもらえない
		path.moveTo(pt.x, pt.y);
		// The 0.1 offset on both axes gives a lone point a nonzero extent in path coordinates.
		path.lineTo(pt.x + 0.1f, pt.y + 0.1f);
	}
}
