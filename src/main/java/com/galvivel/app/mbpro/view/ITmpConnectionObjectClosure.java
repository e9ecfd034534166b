/*
 * A callback that can be given an end point and draws onto a canvas when called.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.PointF;

interface ITmpConnectionObjectClosure {
	public void setEndPoint(PointF endPoint);
	public void call(Canvas canvas);
}
