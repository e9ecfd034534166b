/*
 * Draws a node cell's cached drawing paths onto a canvas for the map view, placing each cell with
 * a scale-and-translate matrix built from the shared canvas matrix and the cell's own coordinates.
 * MatrixClosure2 turns the canvas scale, object translation and device centre plus a cell's x/y
 * into a 3x3 value array. The same array feeds both the visibility test in
 * NodeDrawingPathRenderUtils and the Matrix set on the Canvas for drawing. When a cell has no path
 * list yet, nothing is drawn and createDrawingPathList is asked to build one instead. One Matrix
 * and one Paint are reused across every call, so their state is overwritten each time.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

class NodeDrawingPathRenderForMap extends AbstractNodeDrawingPathRender {

	private final MatrixClosure2 mMatrixClosure;

	private final Matrix mReuseMatrix;

	private final Paint mPaint;

	@Override
	public final Paint getPaint() {
		return mPaint;
	}

	NodeDrawingPathRenderForMap(MapViewController mapViewController,
			ICanvasMatrix canvasMatrix,
			ScheduledExecutorService dbService) {
		this(mapViewController, mapViewController.getMainView(), canvasMatrix,
				dbService);
	}

	private NodeDrawingPathRenderForMap(
			MapViewController mapViewController,
			BaseBoardView v, ICanvasMatrix canvasMatrix,
			ScheduledExecutorService dbService) {
		super(v, canvasMatrix, dbService);
		mMatrixClosure = new MatrixClosure2(canvasMatrix);
		mReuseMatrix = new Matrix();
		mPaint = MPaintResForMap.createDefaultStrokePaint();
	}

	/**
	 * A center cell counts as visible if it or any of its children fits the window; any other cell
	 * counts if it or its parent does, and a failed parent lookup yields false.
	 */
	public final boolean contains(INodeCell parentNode) {
		boolean r = true;
		if (parentNode.isTypeCenter()) {
			if (__contains(parentNode)) {
				r = true;
			} else {
				boolean r2 = false;
				for (INodeCell childNodeCell : parentNode.getChildren()) {
					if (__contains(childNodeCell)) {
						r2 = true;
						break;
					}
				}
				r = r2;
			}
		} else {
			if (__contains(parentNode)) {
				r = true;
			} else {
				INodeCell nodeCell;
				try {
					nodeCell = parentNode.getParentNodeCell();
					if (__contains(nodeCell)) {
						r = true;
					} else {
						r = false;
					}
				} catch (NodeCellNotFoundException e) {
					r = false;
				}
			}
		}
		return r;
	}

	/**
	 * A null cell gives a null value array, which is treated as not contained.
	 */
	private boolean __contains(INodeCell nodeCell) {
		boolean b;
		float[] v = mMatrixClosure.getValues(nodeCell);
		if (v == null) {
			b = false;
		} else {
			b = NodeDrawingPathRenderUtils.contains(v, nodeCell,
					getDeviceWindowRectF(nodeCell));
		}
		return b;
	}

	@Override
	public final void callWithoutCheckBounds(Canvas aCanvas,
			INodeCell nodeCell,
			NodePathGeneratorTask2Observer taskObserver) {
		call(aCanvas, nodeCell, taskObserver, false);
	}

	@Override
	public final void callWithCheckBounds(Canvas aCanvas, INodeCell nodeCell,
			NodePathGeneratorTask2Observer taskObserver) {
		call(aCanvas, nodeCell, taskObserver, true);
	}

	private void call(Canvas aCanvas, INodeCell nodeCell,
			NodePathGeneratorTask2Observer taskObserver,
			boolean isCheckBounds) {
		// With bounds checking, a cell whose box is not fully inside the window is skipped
		// entirely, without even requesting its paths.
		if (isCheckBounds) {
			float[] v = mMatrixClosure.getValues(nodeCell);
			if (v == null) {
				return;
			} else {
				if (!NodeDrawingPathRenderUtils.contains(v, nodeCell,
						getDeviceWindowRectF(nodeCell))) {
					return;
				}
			}
		}
		final List<DrawingPath> dpList = nodeCell.getDrawingPathList();
		if (dpList == null) {
			// No cached paths: ask for them to be generated and draw nothing on this pass.
			createDrawingPathList(nodeCell, taskObserver);
		} else {
			// The canvas state is saved before setMatrix so that restore below returns the canvas
			// to its previous matrix for later drawing.
			aCanvas.save();
			final float[] v = mMatrixClosure.getValues(nodeCell);
			if (v != null) {
				mReuseMatrix.setValues(v);
				aCanvas.setMatrix(mReuseMatrix);
				final Paint paint = getPaint();
				for (DrawingPath dPath : dpList) {
					// The Paint is shared, so width and color are set again for every path rather
					// than carried over from the previous one.
					paint.setStrokeWidth(dPath.getKey().getWidth());
					paint.setColor(dPath.getKey().getColor());
					aCanvas.drawPath(dPath.getPath(), paint);
				}
				aCanvas.restore();
			}
		}
	}

	private static class MatrixClosure2 {
		private final ICanvasMatrix mCm;

		MatrixClosure2(ICanvasMatrix cm) {
			mCm = cm;
		}

		/**
		 * Builds the array in Matrix.setValues row-major order. Example: scale 2, translation
		 * (10,5), device centre (400,300), cell at (20,-5) gives dx=400+(10+20)*2=460 and
		 * dy=300+(5-5)*2=300, so a local point (x,y) maps to (2x+460, 2y+300).
		 */
		final float[] getValues(INodeCell nc) {
			final float[] v;
			if (nc == null) {
				v = null;
			} else {
				final float scale = mCm.getScale();
				final ObjectTranslation otrans = mCm.getObjectTranslation();
				final PointF p = mCm.getDeviceCenterPoint();
				final float dx = p.x + (otrans.getDx() + nc.getX())
						* scale;
				final float dy = p.y + (otrans.getDy() + nc.getY())
						* scale;
				v = new float[] {
						scale, 0, dx, 0,
						scale, dy, 0, 0, 1.0f
				};
			}
			return v;
		}
	}
}
