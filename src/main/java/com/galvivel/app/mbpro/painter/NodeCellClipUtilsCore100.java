/*
 * Builds the same clip outlines as the matrix-based core, but it uses the bounds and end point
 * exactly as given. It chooses the child-left or child-right shape by node position. The shape is
 * the parent box with a rounded outer end, joined to a rectangle reaching the child's far edge and
 * covering both boxes' vertical range.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.utils.NodeTypeResolver;

class NodeCellClipUtilsCore100 {

	/**
	 * Shared scratch rectangle reused by every end-point call, so each call overwrites its
	 * previous contents.
	 */
	private static RectF CHILD_RECT = new RectF();

	/**
	 * 切り抜きクリップ用のパスを作成します
	 * 
	 * @param parentNodeBounds
	 *            親ノードの境界ボックス
	 * @param childNodeBounds
	 *            子ノードの境界ボックス
	 */
	public static Path createClipPath(RectF parentNodeBounds, RectF childNodeBounds) {
		return NodeTypeResolver.isTypeRight(parentNodeBounds, childNodeBounds) ? createClipPathForRight(
				parentNodeBounds, childNodeBounds) : createClipPathForLeft(
				parentNodeBounds, childNodeBounds);
	}

	public static Path createClipPath(RectF parentNodeBounds, PointF endPt) {
		// The end point is wrapped as a zero-size rectangle so the same box builders handle it.
		CHILD_RECT.left = endPt.x;
		CHILD_RECT.top = endPt.y;
		CHILD_RECT.right = endPt.x;
		CHILD_RECT.bottom = endPt.y;

		// An end point strictly right of the parent's center uses the right shape; at the center
		// or left of it, the left shape.
		float parentCenterPtX = (parentNodeBounds.right + parentNodeBounds.left) / 2;

		return parentCenterPtX < endPt.x ? createClipPathForRight(
				parentNodeBounds, CHILD_RECT) : createClipPathForLeft(
				parentNodeBounds, CHILD_RECT);
	}

	/**
	 * 切り抜きクリップ用のパスを作成します（子が左側の時）
	 * 
	 * @param r1
	 *            親ノードの境界ボックス
	 * @param r2
	 *            子ノードの境界ボックス
	 */
	private static Path createClipPathForLeft(RectF r1, RectF r2) {
		// For r1 = (0,0,200,40): h1 = 40 and x = 20, so the left end curves from (20,0) via (0,0)
		// to (0,20), then via (0,40) to (20,40).
		float h1 = r1.bottom - r1.top;
		float x = r1.left + h1 / 2;

		PointF k = new PointF(r1.right, r1.top);
		// Taking the minimum top and the maximum bottom lets the rectangle enclose whichever box
		// is taller or offset.
		PointF j = new PointF(r1.right, Math.min(r1.top, r2.top));

		PointF a = new PointF(x, r1.top);
		PointF b = new PointF(r1.left, r1.top);
		PointF c = new PointF(r1.left, r1.top + h1 / 2);
		PointF d = new PointF(r1.left, r1.bottom);
		PointF e = new PointF(x, r1.bottom);

		PointF f = new PointF(r1.right, r1.bottom);
		PointF g = new PointF(r1.right, Math.max(r1.bottom, r2.bottom));

		// The child's left edge closes the far side of the reaching rectangle.
		PointF i = new PointF(r2.left, j.y);
		PointF h = new PointF(r2.left, g.y);

		Path path = new Path();
		path.moveTo(a.x, a.y);
		path.quadTo(b.x, b.y, c.x, c.y);
		path.quadTo(d.x, d.y, e.x, e.y);
		path.lineTo(f.x, f.y);
		path.lineTo(g.x, g.y);
		path.lineTo(h.x, h.y);

		path.lineTo(i.x, i.y);
		path.lineTo(j.x, j.y);
		path.lineTo(k.x, k.y);
		// Returns to the start point to close the outline.
		path.lineTo(a.x, a.y);
		return path;
	}

	/**
	 * 切り抜きクリップ用のパスを作成します（子が右側の時）
	 * 
	 * @param r1
	 *            親ノードの境界ボックス
	 * @param r2
	 *            子ノードの境界ボックス
	 */
	private static Path createClipPathForRight(RectF r1, RectF r2) {
		float h1 = r1.bottom - r1.top;
		// The right end is rounded, with curves a half-height inward from the right edge.
		float x = r1.right - h1 / 2;

		PointF k = new PointF(r1.left, r1.top);
		PointF j = new PointF(r1.left, Math.min(r1.top, r2.top));

		PointF a = new PointF(x, r1.top);
		PointF b = new PointF(r1.right, r1.top);
		PointF c = new PointF(r1.right, r1.top + h1 / 2);
		PointF d = new PointF(r1.right, r1.bottom);
		PointF e = new PointF(x, r1.bottom);

		PointF f = new PointF(r1.left, r1.bottom);
		PointF g = new PointF(r1.left, Math.max(r1.bottom, r2.bottom));

		// The child's right edge closes the far side of the reaching rectangle.
		PointF i = new PointF(r2.right, j.y);
		PointF h = new PointF(r2.right, g.y);

		Path path = new Path();
		// The outline starts at the parent's top-left corner and returns there.
		path.moveTo(k.x, k.y);
		path.lineTo(a.x, a.y);
		path.quadTo(b.x, b.y, c.x, c.y);
		path.quadTo(d.x, d.y, e.x, e.y);
		path.lineTo(f.x, f.y);
		path.lineTo(g.x, g.y);
		path.lineTo(h.x, h.y);

		path.lineTo(i.x, i.y);
		path.lineTo(j.x, j.y);
		path.lineTo(k.x, k.y);

		return path;
	}
}
