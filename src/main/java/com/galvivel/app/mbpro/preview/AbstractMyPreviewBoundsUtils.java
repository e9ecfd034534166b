/*
 * Computes the smallest rectangle that encloses every simple node NodeHelper loads for one page
 * from the data source's main data, also passing this instance so the load can be canceled. proc
 * reports an empty RectF when canceled or when no node arrives; the edges are never reset, so each
 * instance serves one call.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.RectF;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.ICancelable;
import com.galvivel.app.mbpro.db.model.ISimpleNodeCallbacker;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.SimpleNode;

abstract class AbstractMyPreviewBoundsUtils implements ICancelable {

	AbstractMyPreviewBoundsUtils(IDataSource ds, Page page) {
		mDs = ds;
		mPage = page;
	}

	private final IDataSource mDs;
	private final Page mPage;

	/**
	 * Each calc method takes the node's edge while its edge is unset, else the min for left and
	 * top or the max for right and bottom; a left of 10 and a node left of 4 give 4.
	 */
	private float calcLeft(SimpleNode snode) {
		return left == null ? snode.getBounds().left : Math.min(
				snode.getBounds().left, left);
	}

	private float calcTop(SimpleNode snode) {
		return top == null ? snode.getBounds().top : Math.min(
				snode.getBounds().top, top);
	}

	private float calcRight(SimpleNode snode) {
		return right == null ? snode.getBounds().right : Math.max(
				snode.getBounds().right, right);
	}

	private float calcBottom(SimpleNode snode) {
		return bottom == null ? snode.getBounds().bottom : Math.max(
				snode.getBounds().bottom, bottom);
	}

	/**
	 * Null until the first node is seen.
	 */
	private Float left;
	private Float top;
	private Float right;
	private Float bottom;

	final RectF proc() {
		NodeHelper.loadSimpleNodeList(mDs.getMainData(), mPage, new ISimpleNodeCallbacker() {
			@Override
			public void call(SimpleNode snode) {
				left = calcLeft(snode);
				top = calcTop(snode);
				right = calcRight(snode);
				bottom = calcBottom(snode);
			}
		}, this);
		return !isCanceled() && left != null && top != null && right != null
				&& bottom != null ? new RectF(left, top, right, bottom)
				: new RectF();
	}
}
