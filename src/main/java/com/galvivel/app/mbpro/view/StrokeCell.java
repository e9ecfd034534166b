/*
 * Wraps one stored stroke for drawing, keeping a hidden flag and two caches: a Path that a path
 * generator rebuilds when the stroke's update time changes, and bounds shifted by a translation.
 * Colour, width, points and untranslated bounds are read straight from the stroke.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;

import java.util.List;

public class StrokeCell implements IStrokeCell {
	private final Stroke mStroke;
	/**
	 * One Path object is reused for every rebuild, so a Path returned earlier is overwritten in
	 * place when the stroke changes.
	 */
	private final Path mCachePath;
	private Long cacheUpdateTime;
	private boolean hidden;

	@Override
	final public boolean isHidden() {
		return hidden;
	}

	@Override
	final public void setHidden(boolean b) {
		hidden = b;
	}

	@Override
	final public Stroke getStroke() {
		return mStroke;
	}

	public StrokeCell(Stroke mStroke) {
		super();
		this.mStroke = mStroke;
		this.mCachePath = new Path();
	}

	@Override
	final public void clearPathCache() {
		// Clearing the time rather than the Path makes the next getPath rebuild even if the
		// stroke's update time is unchanged.
		cacheUpdateTime = null;
	}

	@Override
	final public Path getPath(StrokePathGenenerator strokePathGen) {
		final boolean noCache = cacheUpdateTime == null;
		// When the cached time matches the stroke's, the existing Path is returned without calling
		// the generator.
		final boolean cacheUpToDate = !noCache && mStroke.getUpdateTime() == cacheUpdateTime;
		if (noCache || !(cacheUpToDate)) {
			strokePathGen.buildPath(mCachePath, mStroke);
			this.cacheUpdateTime = mStroke.getUpdateTime();
		}
		return mCachePath;
	}

	@Override
	final public int getColor() {
		return mStroke.getColor();
	}

	@Override
	final public float getWidth() {
		return mStroke.getWidth();
	}

	@Override
	final public List<PointF> getPointList() {
		return mStroke.getPointList();
	}

	@Override
	final public RectF getBounds() {
		return mStroke.getBounds();
	}

	private RectF _boundsRectOt;

	@Override
	final public RectF getBounds(ObjectTranslation ot) {
		// Keyed on the translated bounds. Each refresh makes a new RectF, so rectangles
		// returned earlier are left as they were.
		final RectF r = mStroke.getBounds();
		if (_boundsRectOt == null || _boundsRectOt.left != r.left + ot.dx || _boundsRectOt.top != r.top + ot.dy
				|| _boundsRectOt.right != r.right + ot.dx || _boundsRectOt.bottom != r.bottom + ot.dy) {
			_boundsRectOt = new RectF();
			_boundsRectOt.left = r.left + ot.dx;
			_boundsRectOt.top = r.top + ot.dy;
			_boundsRectOt.right = r.right + ot.dx;
			_boundsRectOt.bottom = r.bottom + ot.dy;
		}
		return _boundsRectOt;
	}
}
