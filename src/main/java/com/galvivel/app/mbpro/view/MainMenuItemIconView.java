/*
 * Draws a menu item's icon. It shows a trash can in a reddish tint when the item reports itself as
 * the trash, and a folder in dark gray otherwise. The item is set from outside and read on every
 * draw. Both icons are created on first use, and the paint and rectangle are reused across draws.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.app.mbpro.IMainMenuItem;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.FolderIcon;
import com.galvivel.app.mbpro.view.icon.TrashCanIcon;

public class MainMenuItemIconView extends View {

	public MainMenuItemIconView(Context ctx, AttributeSet as) {
		super(ctx, as);
	}

	private final Paint mPaint = new Paint();
	private final RectF mRectF = new RectF();
	/**
	 * Both colors are 60% opaque; 0xff*0.6 truncates to an alpha of 153.
	 */
	private final int mDefaultColor = Color.argb((int)(0xff*0.6), 0x33, 0x33, 0x33);
	private final int mTrashColor = Color.argb((int)(0xff*0.6), 0x66, 0x44, 0x44);
	
	private IMainMenuItem item;
	/**
	 * Only stores the item; nothing is redrawn until the next onDraw.
	 */
	public final void setMainMenuItem(IMainMenuItem item){
		this.item = item;
	}
	
	private FolderIcon folderIcon;
	private FolderIcon getFolderIcon(){
		if(null == folderIcon){
			folderIcon = new FolderIcon();
		}
		return folderIcon;
	}
	
	private TrashCanIcon trashCanIcon;
	private TrashCanIcon getTrashCanIcon(){
		if(null == trashCanIcon){
			trashCanIcon = new TrashCanIcon();
		}
		return trashCanIcon;
	}
	
	
	@Override
	protected final void onDraw(Canvas canvas){
		final int w = getWidth();
		final int h = getHeight();
		// The margin is 10% of the width on all sides, top and bottom included, so a 100 by 60
		// view draws into (10,10) to (90,50).
		final float margin = w * 0.1f;
		mRectF.set(0f+margin, 0f+margin, w-margin, h-margin);
		
		// With no item set, the folder icon is drawn.
		final boolean isTrash = null != item && item.isMenuItemFinderTrash();  
		
		final AbstractIcon icon;
		if(isTrash){
			icon = getTrashCanIcon();
			mPaint.setColor(mTrashColor);
		} else {
			icon = getFolderIcon();
			mPaint.setColor(mDefaultColor);
		}
		icon.setBounds(mRectF);
		// Only the icon's first path is drawn.
		canvas.drawPath(icon.getPathList().get(0), mPaint);
	}

}
