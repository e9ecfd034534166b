/*
 * A button that draws an info icon inside an inset area. It fills the icon's first path while a
 * touch is held down and outlines that path otherwise. onTouchEvent sets or clears the pressed
 * flag and invalidates, so onDraw repaints with the matching paint. The icon is created on first
 * draw and reused after that.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.GetInfoIcon;

import java.util.List;

class GetInfoButton extends BaseMyButton {
	public GetInfoButton(Context context, AttributeSet attrs){
		super(context,attrs);
		setup();
	}

	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; only onDraw reads it, to
	 * choose between fill and stroke for the first path.
	 */
	private boolean pressed;
	
	@SuppressWarnings("deprecation")
	private void setup(){
		setBackgroundDrawable(getShapeDrawable());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev){
		final int action = ev.getAction();
		if(action == MotionEvent.ACTION_DOWN){
			pressed = true;
			invalidate();
		} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			pressed = false;
			invalidate();
		}
		// The event is still passed to the superclass, and its result is returned.
		return super.onTouchEvent(ev);
	}
	
	private AbstractIcon icon;
	private AbstractIcon getIcon(){
		if(null == icon){
			icon = new GetInfoIcon(); 
		}
		return icon;
	}
	
	private RectF reuseRectF = new RectF();
	@Override
	protected void onDraw(Canvas canvas){
        final int pvs = getWidth();
        final int phs = getHeight();
		
        if(pvs > 0 && phs > 0){
	        // The inset is 20% of the width on all four sides, so a 100 by 80 view gives bounds
	        // from (20,20) to (80,60).
	        final float as = pvs * 0.2f;
	        final AbstractIcon icon = getIcon();
	        
			reuseRectF.left = as;
			reuseRectF.top = as;
			reuseRectF.right = pvs - as;
			reuseRectF.bottom = phs - as;
			
			icon.setBounds(reuseRectF);
			
			final List<Path> pathList = icon.getPathList();
			// Only the first path changes with the pressed state; the second and third paths are
			// always filled.
			if(pressed){
				canvas.drawPath(pathList.get(0), getPaintAsFill());
			} else {
				canvas.drawPath(pathList.get(0), getPaintAsStroke());
			}
			canvas.drawPath(pathList.get(1), getPaintAsFill());
			canvas.drawPath(pathList.get(2), getPaintAsFill());
        }
	}
}
