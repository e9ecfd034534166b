/*
 * Draws one stroke cell. The shared paint takes the cell's width times the scale and the cell's
 * color. The cell's path, made with a generator set up from the smooth mode and the canvas matrix,
 * is copied into a reused Path, transformed by the painter matrix and drawn.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.IStrokeCell;

public class DefaultStrokeCellPainter extends AbstractXxxCellPainter implements
		IStrokeCellPainter {

	/**
	 * This is the same paint that onMyDraw changes, so its width and color are those of the last
	 * stroke drawn.
	 */
	@Override
	public final Paint getPaint() {
		return mPaint;
	}

	private final StrokePathGenenerator mStrokePathGen;

	private final Paint mPaint;

	public DefaultStrokeCellPainter(ICanvasMatrix canvasMatrix,
			boolean smoothMode) {
		super(canvasMatrix);
		mStrokePathGen = new StrokePathGenenerator(
				smoothMode,
				canvasMatrix

		);
		mPaint = MPaintResForMap.createDefaultStrokePaint();
		ReusePath = new Path();
	}

	private final Path ReusePath;

	@Override
	public final void onMyDraw(Canvas c, IStrokeCell strokeCell, float scale) {
		Paint p = mPaint;
		p.setStrokeWidth(strokeCell.getWidth() * scale);
		p.setColor(strokeCell.getColor());

		// Copying into the reused path keeps the matrix transform from changing the Path object
		// that the cell returned.
		ReusePath.set(strokeCell.getPath(mStrokePathGen));
		ReusePath.transform(getMatrix());
		c.drawPath(ReusePath, p);
	}
}
