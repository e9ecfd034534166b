/*
 * SurfaceView that renders on a low-priority background thread. Surface callbacks allocate or
 * recycle an RGB_565 offscreen bitmap sized to the view, start the thread on creation and stop it
 * on destruction. doDrawAsOptimized only raises a flag. The thread polls it every 10 ms and draws
 * map contents straight to the locked canvas, or node editor contents through the offscreen
 * bitmap. Buffer replacement and drawing lock the same thread object, so the two do not overlap.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;

import java.util.List;

abstract class AbstractSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Bitmap _offscreenBufferBitmap;
	private int _offscreenBufferWidth, _offscreenBufferHeight;
	/**
	 * Stays false until a subclass calls setRenderingEnabled, and until then redraw requests are
	 * ignored.
	 */
	private boolean renderingEnabled;
	/**
	 * このスレッドで，再描画を実施.
	 */
	private RedrawRunnable _redrawRunnable;

	AbstractSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.mHolder = getHolder();
		this.mHolder.addCallback(this);
	}

	private void initOffscreenBuffer(final int width, final int height) {
		// Locks the same monitor as doDraw, so the bitmap is not recycled or swapped during a
		// draw.
		synchronized (getRedrawRunnable()) {
			if (this._offscreenBufferBitmap != null) {
				this._offscreenBufferBitmap.recycle();
				this._offscreenBufferBitmap = null;
			}
			this._offscreenBufferWidth = width;
			this._offscreenBufferHeight = height;

			this._offscreenBufferBitmap = Bitmap.createBitmap(
					this._offscreenBufferWidth, this._offscreenBufferHeight,
					Bitmap.Config.RGB_565);
		}
	}

	@Override
	final public void surfaceCreated(final SurfaceHolder holder) {
		// The initial size comes from the view; surfaceChanged rebuilds the buffer only when the
		// reported size differs.
		initOffscreenBuffer(getWidth(), getHeight());

		getRedrawRunnable().start();
	}

	@Override
	final public void surfaceChanged(final SurfaceHolder holder,
			final int format, final int width, final int height) {

		// Listeners are told of the resize before the offscreen buffer is rebuilt.
		for (final ViewSizeChangeListener s : getViewSizeChangeListenerList()) {
			s.sizeChanged(this);
		}
		if ((this._offscreenBufferWidth != width)
				|| (this._offscreenBufferHeight != height)) {
			initOffscreenBuffer(width, height);
		}
	}

	/*
	 * 終了処理
	 */
	@Override
	final public void surfaceDestroyed(final SurfaceHolder holder) {

		synchronized (getRedrawRunnable()) {
			if (this._offscreenBufferBitmap != null) {
				this._offscreenBufferBitmap.recycle();
				this._offscreenBufferBitmap = null;
			}
		}

		getRedrawRunnable().shutdown();
		// Clearing the field lets the next surfaceCreated obtain and start a fresh thread, because
		// a Thread can be started only once.
		this._redrawRunnable = null;
	}

	protected abstract List<ViewSizeChangeListener> getViewSizeChangeListenerList();

	protected abstract Paint getBackgroundPaint();

	public abstract boolean isMapMode();

	public abstract boolean isNodeEditorMode();

	public abstract MapViewController getMapViewController();

	public abstract NodeEditorViewController getNodeEditorViewController();

	/**
	 * Lazily created, so the first caller after construction or destruction gets a new unstarted
	 * thread.
	 */
	protected final RedrawRunnable getRedrawRunnable() {
		if (this._redrawRunnable == null) {
			this._redrawRunnable = new RedrawRunnable();
			this._redrawRunnable.setPriority(Thread.MIN_PRIORITY);
		}
		return this._redrawRunnable;
	}

	protected final void setRenderingEnabled(final boolean enabled) {
		this.renderingEnabled = enabled;
	}

	final public void doDrawAsOptimized() {
		if (this.renderingEnabled) {
			final RedrawRunnable runnable = getRedrawRunnable();
				// Several requests made before the thread wakes merge into one redraw, since this
				// is only a boolean.
				runnable.requestRedraw = true;
		}
	}

	private class RedrawRunnable extends Thread {

		private boolean alive = true;
		private boolean requestRedraw;

		@Override
		public final void run() {
			// Loop ends once shutdown clears alive, at the latest after the current 10 ms sleep.
			while (this.alive) {
				synchronized (this) {
					if (this.requestRedraw) {
						// Cleared before drawing, so a request raised while doDraw runs triggers
						// one more pass.
						this.requestRedraw = false;
						doDraw();
					}
				}
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}

		private void shutdown() {
			this.alive = false;
		}

		private synchronized void doDraw() {
			final SurfaceHolder holder = mHolder;
			Canvas canvas;

			// lockCanvas gives null when the surface is not available, and then nothing is drawn
			// or posted.
			canvas = holder.lockCanvas();
			if (canvas != null) {

				final Paint p = getBackgroundPaint();
				if (isMapMode()) {
					canvas.drawRect(0, 0, _offscreenBufferWidth,
							_offscreenBufferHeight, p);

					getMapViewController().onDrawContents(canvas);

				} else if (isNodeEditorMode()) {
					final NodeEditorViewController nodeEditorViewController = getNodeEditorViewController();
					if (_offscreenBufferBitmap != null) {
						final Canvas offscreenBufferCanvas = new Canvas(
								_offscreenBufferBitmap);
						// While stroking, only the current stroke is drawn over the previous frame
						// in the bitmap; otherwise the buffer is cleared and fully repainted.
						if (nodeEditorViewController.isUnderStroking()) { // Is
																			// drawing
																			// now?
							nodeEditorViewController
									.onDrawCurrentStrokingPath(offscreenBufferCanvas);
						} else {
							offscreenBufferCanvas.drawRect(0, 0,
									_offscreenBufferWidth,
									_offscreenBufferHeight, p);
							nodeEditorViewController
									.onDrawBackground(offscreenBufferCanvas);
							nodeEditorViewController
									.onDrawContents(offscreenBufferCanvas);
						}
						// Bitmap is copied to the screen at the origin with no paint.
						canvas.drawBitmap(_offscreenBufferBitmap, 0, 0, null);
					}
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

}
