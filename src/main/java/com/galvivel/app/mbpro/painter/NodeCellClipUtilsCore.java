/*
 * Builds closed Paths for clipping the area between a parent node and a child node or a connector
 * end point. The core translates virtual bounds by the matrix's object translation and converts
 * them to device coordinates. It then chooses the left or right shape by which side the child lies
 * on. The shape is the parent box with a rounded outer end plus a rectangle reaching to the
 * child's edge and spanning both nodes' vertical extent.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.NodeTypeResolver;

class NodeCellClipUtilsCore {

	/**
	 * Shared scratch rectangle reused by every end-point call, so each call overwrites it; the
	 * built path stores only coordinate values, not this object.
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
	public static Path createClipPath(ICanvasMatrix cm,
			RectF parentNodeBounds, RectF childNodeBounds) {
		// The side is decided on the virtual bounds, before any conversion.
		return NodeTypeResolver.isTypeRight(parentNodeBounds, childNodeBounds) ? createClipPathForRight(cm,
				parentNodeBounds, childNodeBounds) : createClipPathForLeft(
				cm, parentNodeBounds, childNodeBounds);
	}

	public static Path createClipPath(ICanvasMatrix cm,
			RectF parentNodeBounds, PointF endPt) {
		// The end point becomes a zero-size rectangle so the box-based builders can be reused; it
		// is passed on without conversion, so it must already be in device coordinates.
		CHILD_RECT.left = endPt.x;
		CHILD_RECT.top = endPt.y;
		CHILD_RECT.right = endPt.x;
		CHILD_RECT.bottom = endPt.y;

		ObjectTranslation ot = cm.getObjectTranslation();
		// The parent's horizontal center is compared in device space because the end point is in
		// device space.
		float left = cm.virtualToDeviceX(parentNodeBounds.left + ot.dx);
		float right = cm.virtualToDeviceX(parentNodeBounds.right + ot.dx);
		float parentCenterPtX = (left + right) / 2;

		return parentCenterPtX < endPt.x ? createClipPathForRight(
				toRect(cm, parentNodeBounds), CHILD_RECT)
				: createClipPathForLeft(toRect(cm, parentNodeBounds),
						CHILD_RECT);
	}

	/**
	 * Adds the object translation before the virtual-to-device conversion and returns a new RectF
	 * each time.
	 */
	private static RectF toRect(ICanvasMatrix cm, RectF bounds) {
		ObjectTranslation ot = cm.getObjectTranslation();
		return new RectF(cm.virtualToDeviceX(bounds.left + ot.dx),
				cm.virtualToDeviceY(bounds.top + ot.dy),
				cm.virtualToDeviceX(bounds.right + ot.dx),
				cm.virtualToDeviceY(bounds.bottom + ot.dy));
	}

	private static Path createClipPathForLeft(ICanvasMatrix cm,
			RectF parentNodeBounds, RectF childNodeBounds) {
		RectF r1 = toRect(cm, parentNodeBounds);
		RectF r2 = toRect(cm, childNodeBounds);

		return createClipPathForLeft(r1, r2);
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
		// The height drives the rounded end. For r1 = (100,50,300,90), h1 = 40 and x = 120, so the
		// two curves run from (120,50) through the corner (100,50) to (100,70), then through
		// (100,90) to (120,90).
		float h1 = r1.bottom - r1.top;
		float x = r1.left + h1 / 2;

		PointF k = new PointF(r1.right, r1.top);
		// The top uses the higher of the two boxes and the bottom the lower, so the reaching
		// rectangle covers both nodes vertically.
		PointF j = new PointF(r1.right, Math.min(r1.top, r2.top));

		PointF a = new PointF(x, r1.top);
		PointF b = new PointF(r1.left, r1.top);
		PointF c = new PointF(r1.left, r1.top + h1 / 2);
		PointF d = new PointF(r1.left, r1.bottom);
		PointF e = new PointF(x, r1.bottom);

		PointF f = new PointF(r1.right, r1.bottom);
		PointF g = new PointF(r1.right, Math.max(r1.bottom, r2.bottom));

		// The rectangle spans from the parent's right edge to the child's left edge.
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
		// Returning to the start point closes the outline explicitly.
		path.lineTo(a.x, a.y);
		return path;
	}

	/**
	 * 切り抜きクリップ用のパスを作成します（子が右側の時）
	 * 
	 * @param parentNodeBounds
	 *            親ノードの境界ボックス
	 * @param childNodeBounds
	 *            子ノードの境界ボックス
	 */
	private static Path createClipPathForRight(ICanvasMatrix cm,
			RectF parentNodeBounds, RectF childNodeBounds) {
		RectF r1 = toRect(cm, parentNodeBounds);
		RectF r2 = toRect(cm, childNodeBounds);

		return createClipPathForRight(r1, r2);
	}

	private static Path createClipPathForRight(RectF r1, RectF r2) {
		float h1 = r1.bottom - r1.top;
		// Mirror of the left case: the rounded end sits on the parent's right side, a half-height
		// inward from the right edge.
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

		// The rectangle spans from the parent's left edge to the child's right edge.
		PointF i = new PointF(r2.right, j.y);
		PointF h = new PointF(r2.right, g.y);

		Path path = new Path();
		// The outline starts at the parent's top-left corner and ends back there.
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
