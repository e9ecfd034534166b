/*
 * Draws two ellipses, one filling the inner box and one inset inside it. Each is transformed by
 * createMatrix, and they are returned with the outer one first.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class RadioIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {

		RectF bounds = getBounds();
		XPadding padding = getPadding();
		float bw = bounds.right - bounds.left;
		float bh = bounds.bottom - bounds.top;

		final float w = (bw - (padding.left + padding.right));
		final float h = (bh - (padding.top + padding.bottom));

		RectF pathRect = new RectF();
		pathRect.left = 0;
		pathRect.top = 0;
		pathRect.right = w;
		pathRect.bottom = h;

		Path path = new Path();
		path.addArc(pathRect, 0f, 360f);

		// addArc has already recorded the outer oval, so the rect can be reused. The inset is 0.2
		// of width on all four sides: w = 100 and h = 80 give 20, 20, 80, 60.
		pathRect.left = 0.2f * w;
		pathRect.top = 0.2f * w;
		pathRect.right = w - (0.2f * w);
		pathRect.bottom = h - (0.2f * w);

		Path path2 = new Path();
		path2.addArc(pathRect, 0f, 360f);

		path.transform(createMatrix());
		path2.transform(createMatrix());

		List<Path> list = new ArrayList<Path>();
		list.add(path);
		list.add(path2);
		return list;
	}

}
