/*
 * Draws branches directly onto an Android Canvas, mapping points through the Matrix with the same
 * control-point rule the PDF branch builder uses. Every call reuses one anti-aliased stroke Paint
 * and one Path, so each method resets the path and sets colour and width before drawing.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.utils.MColorUtils;

public class PngBranchBuilder implements IBranchBuilder {

	private final Canvas canvas;
	private final Matrix m;
	private final Paint paint;
	private final Path reusePath;

	public PngBranchBuilder(final Canvas canvas, final Matrix m) {
		this.canvas = canvas;
		this.m = m;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		reusePath = new Path();
	}

	@Override
	public final void drawLine(final PointF leftPt, final PointF rightPt,
			final float branchWidth, final MColor branchColor,
			final MColor backgroundColor) {
		paint.setColor(MColorUtils.toAndroidColor(branchColor));
		paint.setStrokeWidth(branchWidth);

		float fromX = m.fixX(leftPt.x);
		float fromY = m.fixY(leftPt.y);
		float toX = m.fixX(rightPt.x);
		float toY = m.fixY(rightPt.y);
		reusePath.reset();
		reusePath.moveTo(fromX, fromY);
		reusePath.lineTo(toX, toY);
		canvas.drawPath(reusePath, paint);
	}

	@Override
	public final void drawConnectionCurveNormalCase(final PointF fromPt,
			final PointF toPt, final float branchWidth,
			final MColor branchColor, final MColor backgroundColor) {
		paint.setColor(MColorUtils.toAndroidColor(branchColor));
		paint.setStrokeWidth(branchWidth);
		float fromX = m.fixX(fromPt.x);
		float fromY = m.fixY(fromPt.y);
		float toX = m.fixX(toPt.x);
		float toY = m.fixY(toPt.y);
		float ctrl1X = m.fixX((fromPt.x + toPt.x) / 2f);
		float ctrl1Y = m.fixY(fromPt.y);
		float ctrl2X = m.fixX((fromPt.x + toPt.x) / 2f);
		float ctrl2Y = m.fixY(toPt.y);
		reusePath.reset();
		reusePath.moveTo(fromX, fromY);
		reusePath.cubicTo(ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, toX, toY);
		canvas.drawPath(reusePath, paint);
	}

	@Override
	public final void drawConnectionCurveNormalCase(final PointF fromPt,
			final PointF toPt, final float branchWidth,
			final MColor branchColor, final MColor backgroundColor,
			final XNode child, final XNode parent) {

		// A_A is the slope between the branch ends in unmapped coordinates, and A_B is the slope
		// from the parent position to the child position. Opposite signs, or an end slope steeper
		// than 2.2 either way, switch to the two-piece curve; ends (0,0) and (10,30) give 3 and
		// switch. Equal x values make A_A infinite, which also switches, while a 0/0 NaN fails
		// every test and keeps the normal curve.
		final float A_A = (fromPt.y - toPt.y) / (fromPt.x - toPt.x);
		final float A_B = (child.getY() - parent.getY())
				/ (child.getX() - parent.getX());
		boolean useNewProc = false;
		final double LIM_MIN = -2.2;
		final double LIM_MAX = 2.2;
		if (A_A * A_B < 0) {
			useNewProc = true;
		} else if (A_A < LIM_MIN) {
			useNewProc = true;
		} else if (LIM_MAX < A_A) {
			useNewProc = true;
		}
		if (!useNewProc) {
			drawConnectionCurveNormalCase(fromPt, toPt, branchWidth,
					branchColor, backgroundColor);
		} else {
			final float fromX = m.fixX(fromPt.x);
			final float fromY = m.fixY(fromPt.y);
			final float toX = m.fixX(toPt.x);
			final float toY = m.fixY(toPt.y);
			final float q1 = (fromX + toX) / 2f;
			final float q2 = (fromY + toY) / 2f;
			// The curve passes through the mapped midpoint (q1,q2) and bows sideways by 0.4 of the
			// vertical gap, toward the left when the child is left of the parent; for fromY 0 and
			// toY 100, diffX is 40, q2 is 50, and the inner control heights are 37.5 and 62.5.
			final float bitdif = Math.abs(fromY - toY);
			final float RATE = 0.4f;
			float diffX = bitdif * RATE;
			if (child.getX() < parent.getX()) {
				diffX *= -1f;
			}
			final float ctrl1X = q1 + diffX;
			final float ctrl1Y = fromY;
			final float ctrl2X = q1 + diffX;
			final float ctrl2Y = ((fromY + q2) / 2f + q2) / 2f;
			final float ctrl3X = q1 - diffX;
			final float ctrl3Y = ((toY + q2) / 2f + q2) / 2f;
			final float ctrl4X = q1 - diffX;
			final float ctrl4Y = toY;
			reusePath.reset();
			reusePath.moveTo(fromX, fromY);
			reusePath.cubicTo(ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, q1, q2);
			reusePath.cubicTo(ctrl3X, ctrl3Y, ctrl4X, ctrl4Y, toX, toY);
			paint.setColor(MColorUtils.toAndroidColor(branchColor));
			paint.setStrokeWidth(branchWidth);
			canvas.drawPath(reusePath, paint);
		}
	}

}
