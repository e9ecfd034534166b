package com.galvivel.app.mbstdfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for a device's surface: Robolectric's holder gives no canvas, this one gives a
 * canvas over a bitmap once the host has sized it, and the view shows that bitmap.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Shows the surface where the view stands, under the views drawn after it. */
	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		if (holder.bitmap != null) {
			canvas.drawBitmap(holder.bitmap, 0, 0, null);
		}
	}

	public static class Holder extends FakeSurfaceHolder {
		public Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			return bitmap == null ? null : new Canvas(bitmap);
		}
	}
}
