/*
 * Holds a snapshot of a node cell's bounds and center flag, with the bounds values copied into its
 * own RectF at construction. A null bounds marks the snapshot invalid and leaves an empty
 * rectangle. The left and right plus rectangles are derived from the copied bounds on each call.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.RectF;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellHelper;

public class DummyNodeCell {
	private final RectF mBounds;
	private final boolean mInvalid;
	private final boolean mTypeCenter;
	public final RectF getBounds() {
		return mBounds;
	}
	public final boolean isTypeCenter() {
		return mTypeCenter;
	}
	public final boolean isInvalid() {
		return mInvalid;
	}
	public static DummyNodeCell getInstance(INodeCell nodeCell) {
		return new DummyNodeCell(nodeCell.getBounds(), nodeCell.isTypeCenter());
	}
	public DummyNodeCell(RectF bounds, boolean isTypeCenter) {
		mInvalid = bounds == null;
		mBounds = new RectF();
		if(bounds != null) {
			mBounds.set(bounds);
		}
		mTypeCenter = isTypeCenter;
	}
	public RectF getLeftPlusBounds() {
		return NodeCellHelper.createLeftPlusBounds(mBounds);
	}
	public RectF getRightPlusBounds() {
		return NodeCellHelper.createRightPlusBounds(mBounds);
	}
}
