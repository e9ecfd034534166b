/*
 * Holds helpers for stroke path generation. removeSamePoint collapses runs of identical
 * consecutive points. valid grades the distance between two points, multiplied by a scale, as
 * SAME, NEAR or NORMAL.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class StrokePathGenUtils {
	/**
	 * Below this scaled distance on both axes a pair counts as NEAR; the smaller bound on the next
	 * line marks SAME.
	 */
	private static float IKICHI_1=2.0f;
	private static float IKICHI_2=0.02f;

	/**
	 * 同じ値が続いたらそのうちの１つの値だけにする。
	 */
	public static
	List<PointF> removeSamePoint(List<PointF> list) {
		//条件 
		//・この関数で返されたものを引数にして、再度使うと配列の要素数が
		//　変わってはいけない。
		final int len = list.size();
		// Lists of zero or one point are returned as the same instance; longer lists always come
		// back as a new list.
		if (len >= 2) {
			final List<PointF> rlist = new ArrayList<PointF>();
			for (int i = 0; i < len - 1; i++) {
				PointF pt0 = list.get(i);
				PointF pt1 = list.get(i + 1);

				final boolean samePoint =
					(pt0.x == pt1.x) && (pt0.y == pt1.y);

				// A point is kept only when it differs from its successor, so only the last point
				// of each equal run survives; the final point is always appended. A, A, B gives A,
				// B.
				if ( ! samePoint) {
					// pt1は次のpt0となるので追加しない。
					rlist.add(pt0);
				}
			}
			rlist.add(list.get(len - 1));

			return rlist;
		} else {
			return list;
		}
	}

	public static
	TwoPointState valid(PointF pt0, PointF pt1, float scale) {
		return valid(pt0.x, pt0.y, pt1.x, pt1.y, scale);
	}
	public static
	TwoPointState valid(PointF pt0, float x1, float y1, float scale) {
		return valid(pt0.x, pt0.y, x1, y1, scale);
	}
	public static
	TwoPointState valid(float x0, float y0, float x1, float y1, float scale) {
		float kyoriX = Math.abs(x0 - x1) * scale;
		float kyoriY = Math.abs(y0 - y1) * scale;
		// Both axis distances must be under a bound. With scale 2: dx 0.005 gives 0.01, which is
		// SAME; dx 0.5 gives 1.0, which is NEAR; dx 1.5 gives 3.0, which is NORMAL.
		return (kyoriX < IKICHI_2 && kyoriY < IKICHI_2) ? TwoPointState.SAME
				: (kyoriX < IKICHI_1 && kyoriY < IKICHI_1) ? TwoPointState.NEAR : TwoPointState.NORMAL;
	}
}
