/*
 * Draws a sync icon inside the button, inset from every edge by 20% of the view width, and picks
 * its colors from two inputs: whether cloud sync is enabled and a numeric status. The icon
 * supplies a list of paths. Path 0 is drawn with the stroke paint's current width, paths 1 and 2
 * with a thinner width derived from the icon box, and path 3 only in the error state. Every paint
 * color and width changed during a draw is put back at the end.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.view.icon.SyncIcon;

import java.util.List;

public class SyncButton extends BaseMyButton {
	/**
	 * When false, the icon is drawn in a faint color whatever the status is.
	 */
	private boolean cloudSyncEnabled;
	/**
	 * 98 : 通常状態と同じ表示
	 * 99 : エラーを表す赤いアイコン
	 * 1 : Thinking (同期しています)のアイコン
	 * 0 : 通常状態
	 */
	private int status;
	public final boolean isCloudSyncEnabled(){ return cloudSyncEnabled; }
	public final void setCloudSyncEnabled(boolean b){ cloudSyncEnabled=b; }
	public final int getStatus(){ return status; }
	/**
	 * While sync is enabled, values other than 0, 1, 98 and 99 make onDraw draw nothing.
	 */
	public final void setStatus(int v){ status=v; }
	public SyncButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(getShapeDrawable());
		mRectF=new RectF();
    }
	private SyncIcon syncIcon;
	/**
	 * Creates the icon on first use and reuses it for every later draw.
	 */
	private SyncIcon getIcon(){
		if(syncIcon==null){
			syncIcon=new SyncIcon();
		}
		return syncIcon;
	}
	/**
	 * Reused on every draw so onDraw does not allocate a new rectangle.
	 */
	private final RectF mRectF;
	@Override
	protected void onDraw(final Canvas canvas) {
		final int w=getWidth(),h=getHeight();
		// The inset comes from the width alone and is used for the vertical padding too. A 100x60
		// view gets the box (20,20)-(80,40).
		final float sidePadding=w*.20f;
		// Skips drawing until layout has given the view a non-zero size.
		if(w>0 && h>0){
			final SyncIcon icon=getIcon();
			mRectF.set(
					sidePadding
					,sidePadding
					,w-sidePadding
					,h-sidePadding
					);
			icon.setBounds(mRectF);
			final List<Path> pathList=icon.getPathList();
			final Paint paintAsStroke=getPaintAsStroke()
					,paintAsFill=getPaintAsFill();
	
			// Saved so the changes below do not carry into later draws that use the same paints.
			final int oldStrokeColor=paintAsStroke.getColor()
					,oldFillColor=paintAsFill.getColor()
					;
			final float oldStrokeWidth=paintAsStroke.getStrokeWidth()
					;
			{
				/* ペンを初期化 */
				final float newStrokeWidth=(mRectF.right-mRectF.left)*0.05f;
				
				// Inner paths use 5% of the icon box width as stroke. A 100-wide view gives a
				// 60-wide box and a width of 3.
				if(!isCloudSyncEnabled()){
					// Black at 5% alpha, which (int) truncates to 12. Path 0 keeps the old width;
					// paths 1 and 2 keep this color but use the new width.
					paintAsStroke.setColor(Color.argb((int)(255*0.05f),0,0,0));
					canvas.drawPath(pathList.get(0), paintAsStroke);
					paintAsStroke.setStrokeWidth(newStrokeWidth);
					canvas.drawPath(pathList.get(1), paintAsStroke);
					canvas.drawPath(pathList.get(2), paintAsStroke);
					
				}else{
					switch (getStatus()) {
					// Statuses 0 and 98 draw the same icon, in the stroke paint's existing color.
					case 0: //fall through.
					case 98:
						/* 通常状態 */
						canvas.drawPath(pathList.get(0), paintAsStroke);
						paintAsStroke.setStrokeWidth(newStrokeWidth);
						canvas.drawPath(pathList.get(1), paintAsStroke);
						canvas.drawPath(pathList.get(2), paintAsStroke);
						break;
					// The outline shape is filled, then the inner paths are stroked in white on
					// top of it.
					case 1:
						/* 同期しています!表示 */
						canvas.drawPath(pathList.get(0), paintAsFill);
						paintAsStroke.setColor(Color.WHITE);
						paintAsStroke.setStrokeWidth(newStrokeWidth);	
						canvas.drawPath(pathList.get(1), paintAsStroke);
						canvas.drawPath(pathList.get(2), paintAsStroke);
						break;
					case 99:
						/* 同期エラー */
						canvas.drawPath(pathList.get(0), paintAsStroke);
						paintAsStroke.setStrokeWidth(newStrokeWidth);
						canvas.drawPath(pathList.get(1), paintAsStroke);
						canvas.drawPath(pathList.get(2), paintAsStroke);
						//赤い斜線
						paintAsStroke.setColor(Color.argb(0xff, 0xcc,0x80,0x62));
						paintAsStroke.setStrokeWidth(newStrokeWidth);
						// Path 3 is read only in this branch, so the icon needs a fourth path only
						// for the error display.
						canvas.drawPath(pathList.get(3), paintAsStroke);
						break;
					// Any other status leaves the button without an icon.
					default:
						break;
					}
				}
			}
			// Puts the saved values back. Without this, the white or red color and the thin width
			// would reach the next draw.
			paintAsStroke.setColor(oldStrokeColor);
			paintAsFill.setColor(oldFillColor);
			paintAsStroke.setStrokeWidth(oldStrokeWidth);
			
		}
	}
}
