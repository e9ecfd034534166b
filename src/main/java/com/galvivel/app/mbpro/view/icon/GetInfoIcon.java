/*
 * Returns three paths in this order: an ellipse filling the inner box, a small oval near its top
 * and a rectangle below that oval. Each path is transformed by its own createMatrix result.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class GetInfoIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {

		RectF bounds = getBounds();
		XPadding padding = getPadding();
		float bw = bounds.right - bounds.left;
		float bh = bounds.bottom - bounds.top;

		final float w = (bw - (padding.left + padding.right));
		final float h = (bh - (padding.top + padding.bottom));

		RectF ovalRect1 = new RectF();
		ovalRect1.left = 0;
		ovalRect1.top = 0;
		ovalRect1.right = w;
		ovalRect1.bottom = h;
		Path path1 = new Path();
		path1.addArc(ovalRect1, 0f, 360f);

		// The oval's insets come from width on both axes: with w = h = 100, padd0 = 40 and padd1 =
		// 20, giving an oval from (40,20) to (60,40).
		float padd0 = w * 0.4f;
		float padd1 = (w / 4f * 0.8f);
		RectF ovalRect2 = new RectF();
		ovalRect2.left = ovalRect1.left + padd0;
		ovalRect2.top = ovalRect1.top + padd0 - padd1;
		ovalRect2.right = ovalRect1.right - padd0;
		ovalRect2.bottom = ovalRect1.bottom - padd0 - padd1;
		Path path2 = new Path();
		path2.addArc(ovalRect2, 0f, 360f);

		// The rectangle is half the oval's width and centred on it: in the same case ovalWidth =
		// 10, so it spans x 45 to 55 and y 50 to 80, and the last lineTo closes it.
		float ovalWidth = (ovalRect2.right - ovalRect2.left) / 2f;
		float halfWidth = w / 2f;
		float centerY = h / 2f;
		float tateY = h - padd1;
		float x1 = halfWidth - ovalWidth / 2f;
		float y1 = centerY;
		float x2 = halfWidth + ovalWidth / 2f;
		float y2 = centerY;
		float x3 = halfWidth + ovalWidth / 2f;
		float y3 = tateY;
		float x4 = halfWidth - ovalWidth / 2f;
		float y4 = tateY;
		Path path3 = new Path();
		path3.moveTo(x1, y1);
		path3.lineTo(x2, y2);
		path3.lineTo(x3, y3);
		path3.lineTo(x4, y4);
		path3.lineTo(x1, y1);

		path1.transform(createMatrix());
		path2.transform(createMatrix());
		path3.transform(createMatrix());

		List<Path> list = new ArrayList<Path>();
		list.add(path1);
		list.add(path2);
		list.add(path3);
		return list;
	}

}
