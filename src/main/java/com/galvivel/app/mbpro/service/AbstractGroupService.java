/*
 * Tracks one selection stroke drawn by a single pointer and draws it as a dashed line. startAction
 * creates the stroke from the theme and the first touch point, addPoint appends later points,
 * getPolygon turns them into a polygon, and cancel or finishAction drops all state. Every public
 * method that reads or changes the stroke or pointer locks on the instance, so touch handling and
 * drawing can share it. Subclasses reach the stroke and canvas matrix through the protected
 * getters.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.awt.NullPolygon;
import com.galvivel.app.mbpro.awt.Polygon;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;

abstract class AbstractGroupService {
	private final ICanvasMatrix mCm;
	private final StrokePathGenenerator mStrokePathGen;
	private final Paint mPaint;
	/**
	 * Null whenever no action is running; getPolygon, addPoint and onMyDraw all check for that.
	 */
	private GroupTmpStrokeCell _stroke;
	/**
	 * Null outside an action, reported as 0 by getPointerId.
	 */
	private Integer _pointerId;
	private boolean _actionStarted;
	private boolean _canceled;

	protected final ICanvasMatrix getCanvasMatrix() {
		return mCm;
	}

	AbstractGroupService(ICanvasMatrix cm) {
		mCm = cm;
		mStrokePathGen = new StrokePathGenenerator(true, cm);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
	}

	protected final GroupTmpStrokeCell getStroke() {
		return _stroke;
	}

	public final IPolygon getPolygon() {
		synchronized (this) {
			// Without a stroke a NullPolygon is returned instead of null.
			return (_stroke == null) ? new NullPolygon() : Polygon
					.getInstance(_stroke.getPointList());
		}
	}

	public final void addPoint(float x, float y) {
		synchronized (this) {
			// Points that arrive before startAction or after finishAction are dropped.
			if (_stroke != null) {
				_stroke.add(new PointF(x, y));
			}
		}
	}

	public final int getPointerId() {
		synchronized (this) {
			return _pointerId == null ? 0 : _pointerId;
		}
	}

	/**
	 * 1.create stroke object<br>
	 * 2.add event point (as Point object)
	 * */
	public final void startAction(MotionEvent event, int pointerIndex,
			IRoThemeConfig themeConfig) {
		synchronized (this) {
			// A null theme leaves the service idle: no stroke is made and the action is not marked
			// as started.
			if (themeConfig != null) {
				mPaint.setColor(themeConfig.getSelectionStrokeColor());
				_stroke = new GroupTmpStrokeCell(mCm, themeConfig);
				_stroke.add(new PointF(event.getX(pointerIndex), event
						.getY(pointerIndex)));
				_pointerId = event.getPointerId(pointerIndex);
				_actionStarted = true;
			}
		}
	}

	public final boolean isCanceled() {
		return _canceled;
	}

	public final void cancel() {
		synchronized (this) {
			_canceled = true;
			if (_stroke != null) {
				// Empties the point list before finishAction releases the stroke, so any holder of
				// that list sees no points.
				_stroke.getPointList().clear();
			}
		}
		finishAction();
	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}

	public final void finishAction() {
		synchronized (this) {
			_actionStarted = false;
			_stroke = null;
			_pointerId = null;
			_canceled = false;
		}
	}

	private static DashPathEffect createDashPathEffect(float scale) {
		// Dash and gap grow with the zoom scale, e.g. scale 2 gives 24 on and 24 off.
		final float[] intervals = { 12f * scale, 12f * scale };
		final DashPathEffect e = new DashPathEffect(intervals, 0);
		return e;
	}

	/**
	 * Draws the selection stroke as a dashed line.
	 * */
	public final void onMyDraw(Path reusePath, Canvas c) {
		synchronized (this) {
			synchronized (this) {
				if (_stroke != null) {
					mPaint.setStrokeWidth(_stroke.getWidth());
					mPaint.setPathEffect(createDashPathEffect(mCm.getScale()));
					c.drawPath(
							mStrokePathGen.createPath(reusePath, _stroke),
							mPaint);
				}
			}
		}
	}

}
