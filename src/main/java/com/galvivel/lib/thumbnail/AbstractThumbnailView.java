/*
 * A View that draws one item's thumbnail. On draw it shows its bitmap if it has one; otherwise it
 * paints the background and starts a background job that looks for a stored image and renders one
 * if none is found. A job that finds a stored image makes the observer queue a second job, which
 * renders again only if that image is old or missing. Results arrive on a worker thread, go into
 * the shared BitmapCache and trigger an invalidate posted to the UI thread. setup must run before
 * drawing.
 */
package com.galvivel.lib.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.lib.thumbnail.utils.BitmapCache;
import com.galvivel.lib.thumbnail.utils.ClipPathForThumbnail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class AbstractThumbnailView extends View {

	protected abstract ThumbnailCacheManager getThumbnailCacheManager();

	/**
	 * 背景を描くPaintインスタンスを取得する
	 */
	protected abstract Paint getBackgroundPaint();

	protected abstract boolean isKitkatAndUp();

	/**
	 * Thumbnailのレンダラーを取得する
	 */
	protected abstract ThumbnailRenderer getThumbnailRenderer();

	/**
	 * Set by setup to a wrapper that posts invalidate to the Activity's UI thread, so worker
	 * threads may call it.
	 */
	private ThumbnailViewObserver thumbnailViewObserver;

	/**
	 * Keeps repeated onDraw calls from starting more first-stage jobs; only setup resets it, so
	 * each setup starts at most one.
	 */
	private boolean underBitmapCreating;

	private IThumbnailItem _thumbnailItem;

	private ExecutorService _executorService;

	private BitmapCache _cache;

	protected final ExecutorService getExecutorService() {
		return _executorService;
	}

	protected final BitmapCache getBitmapCache() {
		return _cache;
	}

	protected IThumbnailItem getThumbnailItem() {
		return _thumbnailItem;
	}

	protected boolean isValid() {
		// Valid once an item is set and either the width or the height is above zero.
		return (getWidth() > 0 || getHeight() > 0) && _thumbnailItem != null;
	}

	protected final void setup(final Activity a, IThumbnailItem item,
			ThumbnailViewObserver thumbnailViewObserver,
			ExecutorService thumbnailBitmapCreatorExecutorService,
			BitmapCache cache) {
		_executorService = thumbnailBitmapCreatorExecutorService;
		_cache = cache;
		underBitmapCreating = false;
		_thumbnailItem = item;
		this.thumbnailViewObserver = new ThumbnailViewObserver() {

			@Override
			public void invalidate() {
				a.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// This refers to the observer passed to setup, not to the field, so the
						// wrapper forwards to the caller's observer instead of calling itself.
						thumbnailViewObserver.invalidate();
					}

				});
			}
		};

		// Pending jobs for the previous item are cancelled and its bitmap is dropped before the
		// first invalidate, so the view redraws for the new item.
		cleanBitmapCreator();
		cleanBitmap();
		this.thumbnailViewObserver.invalidate();
	}

	/**
	 * Receives the results of both job kinds on the worker thread. A non-null bitmap is shown,
	 * redrawn and stored in the BitmapCache under the item's uuid; a null one is ignored. When
	 * haveToUpdateAgain is set, a second-stage job is queued to check whether the stored image is
	 * still current.
	 */
	private final BitmapCreatorObserver mBitmapCreatorObserver = new BitmapCreatorObserver() {

		@Override
		public void call(final Bitmap bitmap, boolean haveToUpdateAgain,
				final IThumbnailItem item) {
			if (bitmap != null) {
				setBitmap(bitmap);
				if (thumbnailViewObserver != null) {
					thumbnailViewObserver.invalidate();
				}
				getBitmapCache().put(item.getUuid(), bitmap);
				if (haveToUpdateAgain) {
					ExecutorService exec = getExecutorService();
					if (exec != null) {
						BitmapCreator2 bc = new BitmapCreator2(item,
								getThumbnailCacheManager(), getWidth(),
								getHeight(), this) {
							protected Bitmap createBitmap(IThumbnailItem item,
									BitmapObject bitmapObj) {
								int width = getWidth();
								int height = getHeight();
								Bitmap retVal = null;
								// Rendering is locked on the view, so the first- and second-stage
								// jobs of one view never render at the same time; an exception
								// leaves the result null.
								synchronized (AbstractThumbnailView.this) {
									try {
										retVal = getThumbnailRenderer()
												.createBitmap(item, bitmapObj,
														width, height, this);
									} catch (Exception ex) {
									}
								}
								return retVal;
							}
						};
						mFutureList.add(exec.submit(bc));
					}
				}
			}
		}
	};

	/**
	 * Futures of every submitted job, kept so that cleanBitmapCreator can cancel them; the list is
	 * synchronized because worker threads add to it as well as the UI thread.
	 */
	private final List<Future<?>> mFutureList = Collections
			.synchronizedList(new ArrayList<Future<?>>());

	protected AbstractThumbnailView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	private Bitmap _bitmap;

	private void setBitmap(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	private Bitmap getBitmap() {
		return _bitmap;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cleanBitmapCreator();
		cleanBitmap();
	}

	private void cleanBitmap() {
		if (_bitmap != null) {
			_bitmap = null;
		}
	}

	private void cleanBitmapCreator() {
		// Iterating a synchronizedList must hold its lock, hence this block; cancel(true) also
		// interrupts jobs that are already running.
		synchronized (mFutureList) {
			if (mFutureList.size() > 0) {
				for (Future<?> future : mFutureList) {
					future.cancel(true);
				}
				mFutureList.clear();
			}
		}
	}

	private void startBitmapCreatorIfNeedBe() {
		if (!underBitmapCreating) {
			underBitmapCreating = true;
			// A hit in the BitmapCache passed to setup avoids any background work for this uuid.
			Bitmap myBitmap = getBitmapCache().get(
					_thumbnailItem.getUuid());
			if (myBitmap != null) {
				setBitmap(myBitmap);
				if (thumbnailViewObserver != null) {
					thumbnailViewObserver.invalidate();
				}
			} else {
				ExecutorService exec = getExecutorService();
				// With no executor nothing is rendered, and since the flag stays set, later draws
				// do not retry.
				if (exec != null) {
					BitmapCreator1 bc = new BitmapCreator1(_thumbnailItem,
							getThumbnailCacheManager(), getWidth(),
							getHeight(), mBitmapCreatorObserver) {
						protected Bitmap createBitmap(IThumbnailItem item,
								BitmapObject bitmapObj) {
							int width = getWidth();
							int height = getHeight();
							Bitmap retVal = null;
							synchronized (AbstractThumbnailView.this) {
								try {
									retVal = getThumbnailRenderer()
											.createBitmap(item, bitmapObj,
													width, height, this);
								} catch (Exception ex) {
								}
							}
							return retVal;
						}
					};
					mFutureList.add(exec.submit(bc));
				}
			}
		}
	}

	private final RectF mThumbnailRect = new RectF();

	private final ClipPathForThumbnail mClipPathForThumbnail = new ClipPathForThumbnail();

	private Path _clipPath;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped; otherwise the rect is rebuilt and the clip path is dropped so it
		// gets recreated for the new size.
		if (w > 0 && h > 0) {
			buildThumbnailRect();
			_clipPath = null;
		}
	}

	private void buildThumbnailRect() {
		mThumbnailRect.left = 0;
		mThumbnailRect.top = 0;
		mThumbnailRect.right = getWidth();
		mThumbnailRect.bottom = getHeight();
	}

	private Path getClipPath() {
		if (_clipPath == null) {
			_clipPath = mClipPathForThumbnail.createPath(mThumbnailRect);
		}
		return _clipPath;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// Clipping applies only when the subclass reports KitKat or later, and the path is built
		// lazily from the current rect.
		if (this.isKitkatAndUp()) {
			canvas.clipPath(getClipPath());
		}

		if (!isValid()) {
			canvas.drawRect(mThumbnailRect, getBackgroundPaint());
		} else {
			Bitmap bitmap = getBitmap();
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			} else {
				// The background is painted while the job runs, and the observer's invalidate
				// brings the result in on a later draw.
				startBitmapCreatorIfNeedBe();
				canvas.drawRect(mThumbnailRect, getBackgroundPaint());
			}
		}
		canvas.restore();
	}

}
