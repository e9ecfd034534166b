/*
 * Draws a set of supplied paths, placed and scaled by a rectangle taken from a group, plus a
 * rectangular border. setGroupAndPathList stores the group and paths, and clearGroupAndPathList
 * drops them. Both methods, and setBounds too, call clearPathList only after the fields have
 * changed. createPathList gives output only when bounds, padding, group and paths are all present;
 * otherwise it returns an empty list.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.ArrayList;
import java.util.List;

public class GroupPasteIcon extends AbstractIcon {

	private GroupRect groupRect;
	private List<Path> pathList;

	public GroupPasteIcon() {

	}

	private boolean isValid() {
		return getBounds() != null && getPadding() != null && groupRect != null
				&& pathList != null;
	}

	@Override
	public final void setBounds(final RectF bounds) {
		super.setBounds(bounds);
		clearPathList();
	}

	public final void setGroupAndPathList(
			final IGroupForCell group,
			final List<Path> pathList
	) {
		setGroupAndPathList(new GroupRect(group), pathList);
	}

	private void setGroupAndPathList(
			final GroupRect group,
			final List<Path> pathList) {
		this.pathList = pathList;
		this.groupRect = group;
		clearPathList();
	}

	public final void clearGroupAndPathList() {
		this.groupRect = null;
		this.pathList = null;
		clearPathList();
	}

	/**
	 * Moves the group's top-left corner to the origin, scales it so its longer side spans half the
	 * icon width, then moves that corner to the bounds center. For example, bounds 200 wide and a
	 * 400x100 group give sx = 200 / 400 * 0.5 = 0.25. Padding is only checked for null here.
	 */
	private final static Matrix createMyMatrix(final GroupRect groupRect,
			final RectF mBounds, final XPadding mPadding) {
		final Matrix myMatrix;
		if (mBounds == null || mPadding == null || groupRect == null) {
			myMatrix = new Matrix();
		} else {
			final float dx = groupRect.getX();
			final float dy = groupRect.getY();
			final float iconWidth = mBounds.right - mBounds.left;
			final float sx = iconWidth
					/ Math.max(groupRect.getWidth(), groupRect.getHeight())
					* 0.5f;
			// fit the group into half of the icon, centered on the bounds
			myMatrix = new Matrix();
			myMatrix.setTranslate(-dx, -dy);
			myMatrix.postScale(sx, sx);
			myMatrix.postTranslate((mBounds.left + mBounds.right) / 2f,
					(mBounds.top + mBounds.bottom) / 2f);
		}
		return myMatrix;
	}

	@Override
	protected List<Path> createPathList() {
		final List<Path> thisPathList;
		if (isValid()) {
			final List<Path> pathList = new ArrayList<Path>();
			final Matrix m = createMyMatrix(this.groupRect, getBounds(),
					getPadding());
			// Each source path is copied before it is transformed, so the caller's paths stay as
			// they were and repeated rebuilds never scale them twice.
			for (final Path p : this.pathList) {
				final Path np = new Path();
				np.set(p);
				np.transform(m);
				pathList.add(np);
			}
			final Path mbpPath = createMyBorderPath();
			pathList.add(mbpPath);
			thisPathList = pathList;
		} else {
			thisPathList = new ArrayList<Path>();
		}
		return thisPathList;
	}

	/**
	 * create path for border
	 */
	private Path createMyBorderPath() {
		final RectF b = getBounds();
		final XPadding p = getPadding();
		final float width = b.right - b.left - (p.left + p.right);
		final float height = b.bottom - b.top - (p.top + p.bottom);
		// The gap is 10% of the inner width and is used on both axes. The outline returns to a0
		// and then runs on to b0 again, with no close() call.
		final float gap = width * 0.1f;
		final PointF a0 = new PointF(gap, gap);
		final PointF b0 = new PointF(width - gap, gap);
		final PointF c0 = new PointF(width - gap, height - gap);
		final PointF d0 = new PointF(gap, height - gap);
		final Path mbpPath = new Path();

		mbpPath.moveTo(a0.x, a0.y);
		mbpPath.lineTo(b0.x, b0.y);
		mbpPath.lineTo(c0.x, c0.y);
		mbpPath.lineTo(d0.x, d0.y);
		mbpPath.lineTo(a0.x, a0.y);
		mbpPath.lineTo(b0.x, b0.y);
		mbpPath.transform(createMatrix());
		return mbpPath;
	}

}
