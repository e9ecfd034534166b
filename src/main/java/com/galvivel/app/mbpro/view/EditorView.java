/*
 * A plain view that, on each draw, fills its area inset by 30 pixels on every side with a light
 * gray rectangle; it keeps no state between draws.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class EditorView extends View{

	public EditorView(Context ctx, AttributeSet aset){
		super(ctx, aset);
	}

	public EditorView(Context ctx){
		super(ctx);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
        final Paint p = new Paint();
        p.setColor(Color.LTGRAY);
        
        final int margin = 30;
        
    	final int l = 0+margin;
    	final int t = 0+margin;
        // For a 200 by 100 view the rectangle runs from (30,30) to (170,70).
        final int r = getWidth()-margin;
        final int b = getHeight()-margin;
        final RectF rect = new RectF(l, t, r, b);

        canvas.drawRect(rect, p);
	}
}
