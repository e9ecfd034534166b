/*
 * Checks the fullscreen control the board draws. Tapping it hides the action bar, sets the
 * window's FLAG_FULLSCREEN and stores the choice, which SettingsActivity.isFullscreen reads back.
 * A second start comes up fullscreen. Opening the finder is expected to leave fullscreen and clear
 * the stored setting.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The fullscreen control the board draws in its top corner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenTest {
	@Test
	public void theControlHidesAndShowsTheActionBarAndTheSettingIsKept() throws Exception {
		final MainActivity a = App.startAccepted();
		tapControl(a);
		assertFullscreen(a, true);
		assertTrue(SettingsActivity.isFullscreen(a));

		// A second Host.start in the same test reads the stored setting, as a later launch would.
		final MainActivity again = (MainActivity) Host.start();
		assertFullscreen(again, true);
		assertTrue(again.getBoardView().getMapViewController().getFullscreenController().isFullscreen());

		tapControl(again);
		assertFullscreen(again, false);
		assertFalse(SettingsActivity.isFullscreen(again));
	}

	@Test
	public void openingTheFinderLeavesFullscreen() throws Exception {
		final MainActivity a = App.startAccepted();
		tapControl(a);
		assertFullscreen(a, true);
		shadowOf(a).clickMenuItem(R.id.action_show_buffer);
		App.idle();
		assertFullscreen(a, false);
		assertFalse(SettingsActivity.isFullscreen(a));
	}

	private static void assertFullscreen(MainActivity a, boolean fullscreen) {
		// Both signs must agree: a shown action bar with the flag clear, or a hidden one with the
		// flag set.
		assertTrue(a.getActionBar().isShowing() != fullscreen);
		assertTrue(((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
				== fullscreen);
	}

	/** Taps the control once the board has loaded its page and the map's close-tap guard (300 ms) is over. */
	private static void tapControl(MainActivity a) throws Exception {
		final BoardView board = a.getBoardView();
		// Waiting on an empty task submitted to the board's db service is how this waits for the
		// page load named above.
		board.getDbService().submit(new Runnable() {
			@Override
			public void run() {
			}
		}).get();
		// 400 ms is 100 ms past the 300 ms guard.
		Thread.sleep(400);
		App.idle();
		final RectF r = board.getMapViewController().getFullscreenController().getBounds();
		final long t = SystemClock.uptimeMillis();
		// A down and an up at the control's centre, 50 ms apart, make one short tap.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		App.idle();
	}
}
