/*
 * Draws a single toolbar icon near a top corner of the board view and toggles a fullscreen flag
 * when that icon is tapped in map mode. The icon's rectangle is computed lazily by getBounds and
 * cached until the view size changes or updatePosition clears it. A tap that hits the icon flips
 * the flag, notifies every registered listener and requests a redraw. onMyDraw paints the revert
 * icon while fullscreen and the plain icon otherwise, using a paint colour taken from the page
 * theme.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.FullscreenIcon;
import com.galvivel.app.mbpro.view.button.icon.FullscreenRevertIcon;

import java.util.ArrayList;
import java.util.List;

public class FullscreenController extends AbstractBaseToolbarController {

	private final Paint mPaint;

	private final FullscreenIcon mIcon;
	private final FullscreenRevertIcon mRevertIcon;

	private boolean _fullscreen;

	private boolean _toolbarVisible;

	/**
	 * Cached icon rectangle; null means it must be recomputed on the next getBounds call.
	 */
	private RectF _bounds;

	/**
	 * Boxed so that null can mean no size has been reported yet by the size-change listener.
	 */
	private Integer _viewWidth;
	private Integer _viewHeight;

	private final BranchToolbarController mBranchToolbar;

	public final boolean isFullscreen() {
		return _fullscreen;
	}

	public final void setFullscreen(boolean isFull) {
		_fullscreen = isFull;
		getMainView().doDrawAsOptimized();
	}

	public final void updatePosition() {
		_bounds = null;
	}

	/**
	 * The icon sits on the opposite side from the branch toolbar. Example: view width 1000,
	 * padding 10, icon 40x40 with the branch toolbar on the left gives centre x 1000-(10+20)=970
	 * and centre y 30, so the bounds are (950,10)-(990,50).
	 */
	public final RectF getBounds() {
		if (_bounds == null) {
			if (_viewWidth == null && _viewHeight == null) {
				// An empty RectF contains no point, so taps miss until a real size arrives; this
				// empty result stays cached until updatePosition or a size change resets it.
				_bounds = new RectF(); // tentative bounds
			} else {
				final float w = getIconWidth();
				final float h = getIconHeight();
				Float x;
				if (mBranchToolbar.isPositionLeft()) {
					x = ((float) _viewWidth)
							- (getIconPadding() + getIconWidth() / 2.0f);
				} else {
					x = getIconPadding() + getIconWidth() / 2.0f;
				}
				Float y = getIconPadding() + getIconHeight() / 2.0f;

				final float l = x - w / 2;
				final float t = y - h / 2;
				final float r = l + w;
				final float b = t + h;
				_bounds = new RectF(l, t, r, b);
			}
		}
		return _bounds;
	}

	public FullscreenController(final BaseBoardView boardView,
			final BranchToolbarController branchToolbar) {
		super(boardView);
		mBranchToolbar = branchToolbar;
		mIcon = new FullscreenIcon();
		mRevertIcon = new FullscreenRevertIcon();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Light grey is only the starting colour; the theme colour replaces it once a page is
		// present.
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStyle(Paint.Style.FILL);
		boardView.addViewSizeChangeListener(new ViewSizeChangeListener() {

			@Override
			public void sizeChanged(final View v) {
				// Dropping the cache makes the next getBounds use the new size.
				_bounds = null;
				_viewWidth = v.getWidth();
				_viewHeight = v.getHeight();
			}
		});

		boardView.addModelChangeListener(new BoardViewModelChangeListener() {

			@Override
			public void modelChanged(final Page page) {
				// With no page there is no theme to read the icon colour from.
				if (page == null)
					return;
				changeIconToolButtonForegroundColor();
				getMainView().doDrawAsOptimized();
			}
		});

		_toolbarVisible = true;

	}

	private void changeIconToolButtonForegroundColor() {
		final Page page = getMainView().getPage();
		if (page != null) {
			final IRoThemeConfig themeConfig = XThemeConfigFactory
					.createThemeConfig(page.getThemeName());
			mPaint.setColor(themeConfig.getIconForegroundColor());
		}
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return procTapEvent(e, false);
	}

	public final void hideToolbar() {
		_toolbarVisible = false;
	}

	/**
	 * The colour is refreshed first so the redrawn icon matches the current page theme.
	 */
	public final void showToolbar() {
		changeIconToolButtonForegroundColor();
		_toolbarVisible = true;
		getMainView().doDrawAsOptimized();
	}

	private boolean procTapEvent(final MotionEvent e, final boolean doubleTap) {
		// Taps are only consumed in map mode and while the icon is shown; returning false lets
		// other handlers see the event.
		if (getMainView().isMapMode() == false)
			return false;
		if (_toolbarVisible == false)
			return false;
		if (getBounds().contains(e.getX(), e.getY())) {
			// setFullscreen already requests a redraw; listeners are notified after the flag
			// changes, so they read the new state.
			setFullscreen(!_fullscreen);
			for (FullscreenActionListener l : mListenerList) {
				l.actionPerformed(this);
			}
			getMainView().doDrawAsOptimized();
		} else {
			return false;
		}
		return true;
	}

	private final List<FullscreenActionListener> mListenerList = new ArrayList<FullscreenActionListener>();

	public final void addActionListener(final FullscreenActionListener l) {
		mListenerList.add(l);
	}

	public final void onMyDraw(final Canvas canvas) {
		if (_toolbarVisible == false)
			return;
		AbstractIcon iicon;
		if (_fullscreen) {
			iicon = mRevertIcon;
		} else {
			iicon = mIcon;
		}
		// Bounds are reapplied on every draw so the icon follows the cached rectangle after a
		// resize.
		iicon.setBounds(getBounds());
		for (Path p : iicon.getPathList()) {
			canvas.drawPath(p, mPaint);
		}
	}
}
