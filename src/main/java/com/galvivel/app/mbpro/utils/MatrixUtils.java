package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;

public class MatrixUtils {
	
	/**
	 * Row-major 3x3 product ma × mb. Both arrays need at least nine elements, and neither one is
	 * changed.
	 */
	public static float[] times(float[] ma, float[] mb) {
		return new float[]{
			ma[0] *mb[0] +ma[1] *mb[3] +ma[2] *mb[6],
			ma[0] *mb[1] +ma[1] *mb[4] +ma[2] *mb[7],
			ma[0] *mb[2] +ma[1] *mb[5] +ma[2] *mb[8],
			ma[3] *mb[0] +ma[4] *mb[3] +ma[5] *mb[6],
			ma[3] *mb[1] +ma[4] *mb[4] +ma[5] *mb[7],
			ma[3] *mb[2] +ma[4] *mb[5] +ma[5] *mb[8],
			ma[6] *mb[0] +ma[7] *mb[3] +ma[8] *mb[6],
			ma[6] *mb[1] +ma[7] *mb[4] +ma[8] *mb[7],
			ma[6] *mb[2] +ma[7] *mb[5] +ma[8] *mb[8]
				    };
	}
	
	/**
	 * <pre>
	 * 
	 *    [a b c                ]   [x]
	 *    [d e f                ] * [y]
	 *    [g h i                ]   [1]
	 * 
	 * </pre>
	 * 
	 * を計算する。
	 * 
	 * <pre>
	 *   a*x + b*y + c*1
	 *   d*x + e*y + f*1
	 *   g*x + h*y + i*1
	 * </pre>
	 */
	static 
	float[] multiplyXy1(float[] matrix, float[] xy1) {
		float x
		             =matrix[0] *xy1[0] +matrix[1] *xy1[1] +matrix[2] *xy1[2];
		float y
		             =matrix[3] *xy1[0] +matrix[4] *xy1[1] +matrix[5] *xy1[2];
		float z
		             =matrix[6] *xy1[0] +matrix[7] *xy1[1] +matrix[8] *xy1[2];
		return new float[]{x, y, z};
	}
	
	/**
	 * Only x and y of the product are kept, with no division by the third component. The matrix
	 * should therefore keep a last row of 0, 0, 1, as calcValues builds it.
	 */
	public static 
	PointF transform(float[] matrix, PointF pt) {
		float[] xy1 = new float[]{pt.x, pt.y, 1.0f};
		float[] result = multiplyXy1(matrix, xy1);
		return new PointF(result[0], result[1]);
	}
	
	/**
	 * <pre>
	 *    [scale    0      dx]
	 *    [   0  scale     dy]
	 *    [   0     0      1]
	 * </pre>
	 * のような行列は、
	 * <pre>
	 *    スケール値     = scale
	 *    X座標のオフセット = dx
	 *    Y座標のオフセット = dy
	 * </pre>
	 * のみで表現できる。
	 * 返すfloatの配列は、
	 * <pre>
	 * [scale, 0, dx, 0, scale, dy, 0, 0, 1]
	 * </pre>
	 * となる。
	 */
	public static final 
	float[] calcValues(float scale, float dx, float dy) {
		return new float[]{
				scale,     0f,     dx,
				   0f,  scale,     dy,
				   0f,     0f,     1f
		};
	}
	
	public static final 
	float[] calcValues(ICanvasMatrix cm, float nodeCellX, float nodeCellY) {
		float scale = cm.getScale();
		PointF cPt = cm.getDeviceCenterPoint();
		ObjectTranslation ot = cm.getObjectTranslation();
		// The offsets are scaled before the device center is added. Example: center x 100,
		// translation dx 10, nodeCellX 5 and scale 2 give 100 + (10 + 5) * 2 = 130.
		float dx = cPt.x + (ot.getDx() + nodeCellX) * scale;
		float dy = cPt.y + (ot.getDy() + nodeCellY) * scale;
		return calcValues(scale, dx, dy);
	}
}
