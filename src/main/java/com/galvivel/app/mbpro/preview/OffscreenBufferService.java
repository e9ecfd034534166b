/*
 * Keeps a canvas-sized ARGB bitmap and its Canvas for a PagePreviewView. Before drawing, callers
 * pass the view and system canvas size to rebuildIfNeedBe, which recreates the buffer and fills it
 * with the background when the update flag is set, no buffer exists, or the view or canvas size
 * differs from the last build. clear only sets the flag and invalidates the view, and onDestroy
 * recycles the bitmap and sets the flag so the next call rebuilds. The buffer lifecycle methods
 * are synchronized on this instance.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class OffscreenBufferService {

	private Rect reuseRect = new Rect();
	private Bitmap offscreenBuffer;
	private Canvas offscreenCanvas;
	/**
	 * Size of the last completed build, compared with the view size to detect a resize.
	 */
	private int oldw;
	private int oldh;
	private boolean _bufferUpdateFlg;

	public final boolean isBufferUpdateFlg() {
		return this._bufferUpdateFlg;
	}

	public final void setBufferUpdateFlg(boolean b) {
		this._bufferUpdateFlg = b;
	}

	public final Bitmap getOffscreenBuffer() {
		return offscreenBuffer;
	}

	public final Canvas getOffscreenCanvas() {
		return offscreenCanvas;
	}

	public final synchronized void onDestroy() {
		if (null != offscreenCanvas) {
			offscreenCanvas = null;
		}
		if (null != offscreenBuffer) {
			offscreenBuffer.recycle();
			offscreenBuffer = null;
		}
		_bufferUpdateFlg = true;
	}

	public final synchronized void clear(PagePreviewView v) {
		_bufferUpdateFlg = true;
		v.invalidate();
	}

	private final synchronized boolean isHaveToRebuildOffscreenBuffer(
			PagePreviewView baseView, int sysCanvasW, int sysCanvasH) {

		if (_bufferUpdateFlg) {
			return true;
		}
		if (offscreenBuffer == null) {
			return true;
		}
		int baseViewWidth = baseView.getWidth();
		int baseViewHeight = baseView.getHeight();
		if (baseViewWidth != oldw) {
			return true;
		}
		if (baseViewHeight != oldh) {
			return true;
		}
		// baseViewとsysCanvasのサイズが異なっていたらバッファーを更新する
		if (sysCanvasW != baseViewWidth) {
			return true;
		}
		if (sysCanvasH != baseViewHeight) {
			return true;
		}

		return false;
	}

	public final synchronized boolean rebuildIfNeedBe(PagePreviewView baseView,
			int sysCanvasWidth, int sysCanvasHeight, Paint backgroundPaint) {

		boolean rebuilded = false;
		if (isHaveToRebuildOffscreenBuffer(//
				baseView,//
				sysCanvasWidth,//
				sysCanvasHeight)) {
			// Cleared first, so when rebuild returns early for a non-positive size,
			// getOffscreenCanvas returns null even though the old bitmap remains.
			offscreenCanvas = null;
			rebuild(baseView, sysCanvasWidth, sysCanvasHeight, backgroundPaint);
			rebuilded = true;
		}
		return rebuilded;
	}

	/**
	 * キャンバスサイズのバッファーを作り直し、backgroundPaintで塗りつぶす
	 */
	private synchronized void rebuild(PagePreviewView baseView, int sysCanvasW,
			int sysCanvasH, Paint backgroundPaint) {

		if (sysCanvasW <= 0 || sysCanvasH <= 0) {
			return;
		}
		oldw = sysCanvasW;
		oldh = sysCanvasH;

		// Recycles the old bitmap before allocating the new one, releasing its pixel memory early.
		if (null != offscreenBuffer) {
			offscreenBuffer.recycle();
		}
		offscreenBuffer = Bitmap.createBitmap(//
				sysCanvasW,//
				sysCanvasH,//
				Bitmap.Config.ARGB_8888//
		);
		offscreenCanvas = new Canvas(offscreenBuffer);
		reuseRect.set(0, 0, sysCanvasW, sysCanvasH);
		offscreenCanvas.drawRect(reuseRect, backgroundPaint);
		_bufferUpdateFlg = false;// offscreenBuffer生成完了
	}

}
