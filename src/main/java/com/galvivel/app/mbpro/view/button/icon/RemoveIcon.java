/*
 * Draws an X as two diagonal strokes in one path, or returns an empty list when bounds are null.
 * The path is moved by createMatrix and wrapped by createPathList(path).
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class RemoveIcon extends AbstractIcon {

	
	public RemoveIcon() {
		
	}
	
	@Override
	protected final List<Path> createPathList() {
		final RectF bounds = getBounds();
		final List<Path> myPathList;
		if (null == bounds) {
			myPathList = new ArrayList<Path>();
		} else {
			final XPadding myPadding = getPadding();
			final float width = bounds.right - bounds.left
					- (myPadding.getLeft() + myPadding.getRight());
			final float height = bounds.bottom - bounds.top
					- (myPadding.getTop() + myPadding.getBottom());
			
			final float c = 0.9f;
			
			// The cross is built in a box 90% of the padded size, anchored at the padded origin,
			// so the spare 10% is left only on the right and bottom.
			final float w0 = width * c;
			final float h0 = height * c;
			
			// ends of the cross lie on the ellipse inscribed in w0 x h0, at 45 degrees
			final float x0 = (float) (w0/2f - (1/Math.sqrt(2))*w0/2f);
			final float y0 = (float) (h0/2f - (1/Math.sqrt(2))*h0/2f);
			
			// With a 100x100 area, w0 is 90 and x0 = 45 - 45 / sqrt(2), about 13.18. The first
			// stroke then runs from about (13.18, 13.18) to (76.82, 76.82).
			final XPoint a = new XPoint(x0, y0);
			final XPoint b = new XPoint(w0 - x0, h0 - y0);
			
			final XPoint c1 = new XPoint(w0 - x0, y0);
			final XPoint d = new XPoint(x0, h0 - y0);

			final Path mbpPath = new Path();

			mbpPath.moveTo(a.getX(), a.getY());
			mbpPath.lineTo(b.getX(), b.getY());

			mbpPath.moveTo(c1.getX(), c1.getY());
			mbpPath.lineTo(d.getX(), d.getY());

			mbpPath.transform(createMatrix());

			myPathList = createPathList(mbpPath);
		}
		return myPathList;
	}

}
