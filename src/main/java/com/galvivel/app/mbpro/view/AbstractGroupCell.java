/*
 * Base IGroupCell that holds per-cell view flags (selected, under dragging, needing redraw) and
 * the drawing-path list, and hit-tests device-space points. contains maps the group's virtual
 * position through the canvas matrix. It scales the group's width and height by the canvas scale
 * and builds a rectangle centred on the mapped point.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.utils.MatrixUtils;

import java.util.List;

abstract class AbstractGroupCell implements IGroupCell {

	private boolean selected;
	private boolean underDragging;
	private boolean dirty;
	/**
	 * Held by reference exactly as passed to the setter, and null until it is set.
	 */
	private List<DrawingPath> drawingPathList;

	@Override
	final public boolean isSelected() {
		return this.selected;
	}

	@Override
	final public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	@Override
	final public boolean isUnderDragging() {
		return this.underDragging;
	}

	@Override
	public void setUnderDragging(final boolean underDragging) {
		this.underDragging = underDragging;
	}

	/**
	 * 再描画が必要な状態かどうか.
	 * 
	 * @return
	 */
	final public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * 再描画が必要な状態かどうかを設定します.
	 * 
	 * @param dirty
	 */
	final public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * 描画履歴.
	 * 
	 * @return
	 */
	@Override
	public List<DrawingPath> getDrawingPathList() {
		return this.drawingPathList;
	}

	@Override
	public void setDrawingPathList(final List<DrawingPath> drawingPathList) {
		this.drawingPathList = drawingPathList;
	}

	@Override
	final public boolean contains(final ICanvasMatrix canvasMatrix,
			final float x, final float y) {
		// x and y are device pixels, compared against the group's bounds after they are mapped
		// into device space.
		final RectF rect = virtualToDevice(canvasMatrix, this);
		return rect.contains(x, y);
	}

	/**
	 * Single static rectangle shared by every instance; the value returned by virtualToDevice
	 * stays valid only until the next call.
	 */
	private static RectF RECT_V2D = new RectF();
	private static PointF POINT_AS_VIRTUAL = new PointF();
	private static RectF virtualToDevice(final ICanvasMatrix cmatrix,
			final IGroupCell nc) {
		final IGroupForCell group=nc.getGroup();
		// The group's x and y are treated as its centre, not its top-left corner.
		final PointF pointAsVirtual = new PointF(group.getX(), group.getY());
		final float[] matrixValues = cmatrix.createMatrixValuesFromVirtualToDevice();
		final PointF p = MatrixUtils.transform(matrixValues, pointAsVirtual);
		final float scale = cmatrix.getScale();
		final float w = group.getWidth() * scale;
		final float h = group.getHeight() * scale;
		// Example: centre mapped to (100,50), width 40 and height 20 at scale 2 give w=80 and
		// h=40, so the rect is (60,30)-(140,70). RectF.contains includes the left and top edges
		// and excludes the right and bottom ones.
		final float left = (p.x - w / 2);
		final float top = (p.y - h / 2);
		final float right = left + w;
		final float bottom = top + h;
		RECT_V2D.set(left, top, right, bottom);
		return RECT_V2D;
	}

}
