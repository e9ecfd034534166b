/*
 * A LinearLayout that paints a full-size background rectangle before its children are drawn. It
 * uses the unsynced color when the item is marked unsynced in remote, the theme's activated
 * highlight when the item is selected, and a fully transparent color otherwise. The two flags are
 * plain fields, and setting them does not trigger a redraw by itself.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	/**
	 * Taken from ThumbnailView, so both show the same unsynced color.
	 */
	private static int BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE = ThumbnailView.BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE;
	private static int BACKGROUND_COLOR_WHEN_DEFAULT = Color.argb(0, 0, 0, 0);
	
	private final Rect mRect = new Rect();
	private final Paint mPaint = new Paint();
	private boolean itemSelected;

	private boolean statusUnsyncedInRemote;

	public MyLinearLayout(Context context) {
		super(context);
		myInit();
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		myInit();
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myInit();
	}

	private void myInit() {
		mPaint.setStyle(Paint.Style.FILL);
		// Layouts skip onDraw by default; clearing this flag lets the background painting run.
		setWillNotDraw(false);
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(boolean b) {
		this.itemSelected = b;
	}

	/**
	 * the flag which represents whether the data is not yet synced.
	 * @return true:unsynced in remote, false:synced in remote
	 */
	public boolean isStatusUnsyncedInRemote() {
		return statusUnsyncedInRemote;
	}

	public void setStatusUnsyncedInRemote(boolean b) {
		statusUnsyncedInRemote = b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int pWidth = getWidth();
		final int pHeight = getHeight();
		// A zero-size layout paints nothing.
		if (pWidth > 0 && pHeight > 0) {
			mRect.set(0, 0, pWidth, pHeight);
			final int color;
			// The unsynced state takes priority over selection, so a selected unsynced item shows
			// the unsynced color.
			if (isStatusUnsyncedInRemote()) {
				color = BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE;
			} else {
				if (isItemSelected()) {
					// The highlight is resolved from the current theme on every draw while the
					// item is selected.
					final TypedValue value = new TypedValue();
					getContext().getTheme().resolveAttribute(
							android.R.attr.colorActivatedHighlight, value,
							true);
					color = getResources().getColor(value.resourceId);
				} else {
					color = BACKGROUND_COLOR_WHEN_DEFAULT;
				}
			}
			mPaint.setColor(color);
			canvas.drawRect(mRect, mPaint);
		}
	}
}
