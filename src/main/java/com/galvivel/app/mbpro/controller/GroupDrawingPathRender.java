/*
 * Draws a group cell's cached drawing paths onto a canvas. When the cell has no path list yet, it
 * queues a GroupPathGeneratorTask on the database service to build one. The check list marks cells
 * whose generation is in flight, so each cell is queued once until its observer fires. The
 * observer then removes the cell from the list and asks the view for an optimized redraw. The
 * current smooth mode and the canvas matrix are passed into every generation task.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.GroupPathGeneratorTask;
import com.galvivel.app.mbpro.painter.GroupPathGeneratorTaskObserver;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GroupDrawingPathRender implements IGroupDrawingPathRender {
	private final BaseBoardView mainView;
	/**
	 * Copy-on-write, so the observer's removal can run while draw passes read or add.
	 */
	private final List<IGroupCell> checkList;
	private final ICanvasMatrix mCanvasMatrix;
	private boolean _smoothMode;
	@Override
	public final List<IGroupCell> getCheckList() {
		return checkList;
	}
	GroupDrawingPathRender(BaseEditorViewController editorViewController,
			ICanvasMatrix cm) {
		this.mainView = editorViewController.getMainView();
		this.checkList = new CopyOnWriteArrayList<IGroupCell>();
		this.mCanvasMatrix = cm;
	}
	private final void createDrawingPathList(IGroupCell groupCell) {
		// The contains and add run under the lock so that two draw calls cannot both queue the
		// same cell.
		synchronized(this) {
			if (checkList.contains(groupCell)) {
				return;
			} else {
				checkList.add(groupCell);
			}
		}
		GroupPathGeneratorTaskObserver ob = new GroupPathGeneratorTaskObserver() {
			@Override
			public final void groupDrawingPathListCreated(IGroupCell mGroupCell) {
				checkList.remove(mGroupCell);
				mainView.doDrawAsOptimized();
			}
		};
		mainView.getDbService().submit(GroupPathGeneratorTask.
				getInstance(mainView, groupCell, ob, isSmoothMode(), mCanvasMatrix));
	}
	@Override
	public final void setSmoothMode(boolean smoothMode) {
		_smoothMode = smoothMode;
	}
	@Override
	public final boolean isSmoothMode() {
		return _smoothMode;
	}
	@Override
	public final void call(Canvas canvas, IGroupCell groupCell,
			IStrokeCellPainter strokeCellPainter, float scale) {
		List<DrawingPath> drawingPathList = groupCell.getDrawingPathList();
		if (drawingPathList == null) {
			// Nothing is drawn for this cell on this pass; its paths appear after the task
			// finishes and triggers a redraw.
			createDrawingPathList(groupCell);
		} else {
			Paint p = strokeCellPainter.getPaint();
			// The painter's matrix replaces the canvas matrix only between save and restore. The
			// one shared Paint is recoloured and resized for each path from that path's key.
			canvas.save();
			canvas.setMatrix(strokeCellPainter.getMatrix());
			for (DrawingPath dPath : drawingPathList) {
				p.setColor(dPath.getKey().getColor());
				p.setStrokeWidth(dPath.getKey().getWidth());
				canvas.drawPath(dPath.getPath(), p);
			}
			canvas.restore();
		}
	}
}
