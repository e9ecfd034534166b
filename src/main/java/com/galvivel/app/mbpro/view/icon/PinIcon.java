/*
 * Builds a pin icon from three paths: an oval head in the upper right, a smaller oval inset inside
 * it, and a straight needle running to the lower-left corner. Sizes come from the bounds minus
 * padding, and every path is transformed by createMatrix before the list is returned.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class PinIcon extends AbstractIcon{

	@Override
	protected List<Path> createPathList() {
	    final float w = getBounds().right-getBounds().left-(getPadding().left+getPadding().right);
	    final float h = getBounds().bottom-getBounds().top-(getPadding().top+getPadding().bottom);
		
	    {
		    final Path path;
		    final Path path2;
		    // r is a quarter of the width, so the head spans the right half and the top half. With
		    // w = 40 and h = 40, r is 10 and the oval runs from x = 20 to 40 and from y = 0 to 20.
		    final float r = w/4;
		    final RectF ovalOuter = new RectF();
		    {
		    	ovalOuter.left = 0f+r*2;
		    	ovalOuter.top = 0f;
		    	ovalOuter.right = w;
		    	ovalOuter.bottom = h/2f;
		    	
		    	path = new Path();
		    	path.addArc(ovalOuter, 0, 360);
		    }
		    {

		    	float c = 0.2f;
		    	// The inset is 5% of the width on each side; with w = 40 the offset is 2, giving
		    	// an inner oval from 22 to 38.
		    	final float offset = w/4*c;
		    	
		    	final RectF oval = new RectF();
		    	oval.left = ovalOuter.left+offset;
		    	oval.top = ovalOuter.top+offset;
		    	oval.right = ovalOuter.right-offset;
		    	oval.bottom = ovalOuter.bottom-offset;
		    	
		    	path2 = new Path();
		    	path2.addArc(oval, 0, 360);
		    }
		    // needle from the lower left of the pin head down to the bottom-left corner
		    double x = w-((r+r*(1f/Math.sqrt(2))));
		    double y = 0f + ((r+r*(1f/Math.sqrt(2))));
		    
		    final Path path3 = new Path();
		    // The start lies r + r/√2 in from the right edge and down from the top. With w = 40
		    // that is about 17.07, so the needle starts near (22.93, 17.07) and ends at (0, h).
		    path3.moveTo((float)x, (float)y);
		    path3.lineTo(0f,h);
		    

		    final Matrix matrix = createMatrix();
		    path.transform(matrix);
		    path2.transform(matrix);
		    path3.transform(matrix);

		    
		    final List<Path> list = new ArrayList<Path>();
		    list.add(path);
		    list.add(path2);
		    list.add(path3);
		    return list;
	    }
	}

}
