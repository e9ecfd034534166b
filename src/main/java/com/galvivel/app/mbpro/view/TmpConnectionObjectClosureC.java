/*
 * Closure chosen for an invalid node cell; it keeps the end point it is given.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.PointF;

class TmpConnectionObjectClosureC implements ITmpConnectionObjectClosure {
	private PointF endPoint;

	final PointF getEndPoint(){ return endPoint; }
	@Override
	public final void setEndPoint(final PointF v){ endPoint=v; }

	TmpConnectionObjectClosureC(){
		super();
	}
	@Override
	public final void call(final Canvas canvas) {
		// 無効なノードセルのときは何も描画しない
	}
}
