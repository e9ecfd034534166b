/*
 * Starts the app as a device launch would and supplies what Robolectric alone does not. Storage is
 * reported mounted, the launcher activity is resolved from the package manager and run through its
 * lifecycle, and a bitmap-backed surface is given to the first SurfaceView found. giveSurface
 * needs the HostSurfaceView shadow configured, since holderOf casts to its Holder. find is the
 * depth-first search the other helpers share, and screenshot combines the window, the surface
 * bitmap and any showing dialog into one PNG.
 */
package com.galvivel.app.mbstdfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start, as a device does it: external storage mounted, the manifest's
 * launcher activity started, and the board given its surface.
 */
public class Host {
	public static Activity start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Context ctx = RuntimeEnvironment.getApplication();
		// The activity class comes from the launch intent, so the manifest decides which activity
		// starts.
		final Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start and resume and makes the activity visible, so views are laid
		// out and sized before giveSurface reads them.
		final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		giveSurface(find(activity.getWindow().getDecorView(), SurfaceView.class));
		return activity;
	}

	public static void giveSurface(SurfaceView view) {
		final HostSurfaceView.Holder holder = holderOf(view);
		// The bitmap takes the view's size. A view with width or height 0 makes
		// Bitmap.createBitmap throw.
		holder.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		// Callbacks hear surfaceCreated, then surfaceChanged with the view's size. The looper is
		// drained so any work they post runs now.
		holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Children are searched in order and depth first, so the first match wins; null means no
		// view of the type.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static HostSurfaceView.Holder holderOf(SurfaceView view) {
		return (HostSurfaceView.Holder) ((HostSurfaceView) Shadow.extract(view)).getHolder();
	}

	/** Writes what the screen shows: the window, the board's surface in its place, a dialog on top. */
	public static void screenshot(Activity activity, File file) throws Exception {
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		final View decor = activity.getWindow().getDecorView();
		final Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			final View d = dialog.getWindow().getDecorView();
			// The dialog is centred: on a 1280 by 800 window, a 400 by 300 dialog is drawn from
			// (440, 250).
			canvas.translate((shot.getWidth() - d.getWidth()) / 2f, (shot.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
