/*
 * Exercises the theme editors: the current-theme settings started from the main menu, and the
 * default-theme settings started from within settings. Tests drive colour choosers and pen dialogs
 * by hand, then finish the editor activity and hand RESULT_CANCELED to the main activity, after
 * which the board's page is checked. pickColor draws the chooser into a bitmap, touches one point
 * and returns that point's pixel, so the expected colour comes from what the chooser shows rather
 * than from a fixed value. press and pickColor idle both before and after acting, so the dialog
 * exists when fetched and the click's effects have run when they return.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.pen.MyColorChooserView;
import com.galvivel.app.mbpro.pen.MyToggleButton;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSettingsTest {
	@Test
	public void editingTheCurrentThemeUpdatesThePageOnReturn() throws Exception {
		final MainActivity a = App.startAccepted();
		final BoardView board = a.getBoardView();
		final int before = board.getPage().getBackgroundColor();
		shadowOf(a).clickMenuItem(R.id.action_edit_current_theme);
		final Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CurrentThemeSettingsActivity.class.getName(), started.getComponent().getClassName());
		final Activity t = Robolectric.buildActivity(CurrentThemeSettingsActivity.class, started).setup().get();
		App.idle();
		// Pen 1's default cannot be edited from the current-theme screen.
		assertFalse(App.pref(t, "edit_pen1_default").isEnabled());

		App.click(t, "edit_background_color");
		final int picked = pickColor(DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(before, picked);
		// The page keeps its old background while the editor is open; the change arrives only
		// after the result is received.
		assertEquals(before, board.getPage().getBackgroundColor());
		t.finish();
		shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
		App.idle();
		assertEquals(picked, board.getPage().getBackgroundColor());
	}

	@Test
	public void aDefaultThemeEditedInSettingsColoursANewPage() throws Exception {
		final MainActivity a = App.startAccepted();
		shadowOf(a).clickMenuItem(R.id.action_settings);
		final Intent settings = shadowOf(a).getNextStartedActivity();
		final Activity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		App.idle();
		// Turning the autumn option on enables the autumn theme editor. Clicking it starts
		// DefaultThemeSettingsActivity from the settings activity, not from the main one.
		App.click(s, "enabled_theme_option_autumn");
		App.click(s, "edit_autumn_theme");
		final Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(DefaultThemeSettingsActivity.class.getName(), started.getComponent().getClassName());
		final Activity t = Robolectric.buildActivity(DefaultThemeSettingsActivity.class, started).setup().get();
		App.idle();
		App.click(t, "edit_pen2_color_scheme");
		final int picked = pickColor(DialogInterface.BUTTON_POSITIVE);
		App.click(t, "edit_pen3_default");
		final View pen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		final ViewGroup swatches = (ViewGroup) Host.find(pen, MyToggleButton.class).getParent();
		// The last swatch is taken from the row that holds the dialog's first MyToggleButton, and
		// its colour is what the new page's pen 2 colour must equal.
		final MyToggleButton last = (MyToggleButton) swatches.getChildAt(swatches.getChildCount() - 1);
		last.performClick();
		// Moving the width bar to 0 should make the saved pen 2 stroke width small; the final
		// assertion only needs it below 30.
		Host.find(pen, SeekBar.class).setProgress(0);
		press(DialogInterface.BUTTON_POSITIVE);
		t.finish();
		s.finish();
		shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);

		// The new page must use the edited autumn theme: the colour picked under the pen 2 colour
		// scheme key must show up as the first entry of its pen 1 colour list.
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		App.idle();
		final Page page = a.getBoardView().getPage();
		assertEquals(XAutumnThemeConfig.NAME, page.getThemeName());
		assertEquals(picked, (int) page.getPen1ColorList().get(0));
		assertEquals(last.getPenColor().intValue(), page.getPen2Color());
		assertTrue(page.getPen2StrokeWidth() < 30f);
	}

	@Test
	public void resetToDefaultUndoesAnEditOnlyWhenConfirmed() throws Exception {
		final MainActivity a = App.startAccepted();
		final BoardView board = a.getBoardView();
		// The theme's built-in background colour, read from a fresh config for the page's theme
		// name, is what a confirmed reset must restore.
		final int factory = XThemeConfigFactory.createThemeConfig(board.getPage().getThemeName())
				.getBackgroundColor();
		shadowOf(a).clickMenuItem(R.id.action_edit_current_theme);
		final Intent started = shadowOf(a).getNextStartedActivity();
		final Activity t = Robolectric.buildActivity(CurrentThemeSettingsActivity.class, started).setup().get();
		App.idle();
		App.click(t, "edit_background_color");
		final int picked = pickColor(DialogInterface.BUTTON_POSITIVE);
		App.click(t, "reset_to_default");
		// Cancelling the reset must keep the picked colour, which the reopened background dialog
		// then shows on its first MyToggleButton.
		press(DialogInterface.BUTTON_NEGATIVE);
		App.click(t, "edit_background_color");
		App.idle();
		assertEquals(picked, Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				MyToggleButton.class).getPenColor().intValue());
		press(DialogInterface.BUTTON_NEGATIVE);
		App.click(t, "reset_to_default");
		// Confirming the reset this time is what brings the page back to the built-in colour after
		// return.
		press(DialogInterface.BUTTON_POSITIVE);
		t.finish();
		shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
		App.idle();
		assertEquals(factory, board.getPage().getBackgroundColor());
	}

	private static void press(int button) {
		App.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		App.idle();
	}

	/** Picks the colour under a finger in the latest dialog's chooser and presses a button. */
	private static int pickColor(int button) {
		App.idle();
		final AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		final View chooser = Host.find(d.getWindow().getDecorView(), MyColorChooserView.class);
		final Bitmap shown = Bitmap.createBitmap(chooser.getWidth(), chooser.getHeight(),
				Bitmap.Config.ARGB_8888);
		// The chooser is drawn into a bitmap of its own size so the colour at the touch point can
		// be read back.
		chooser.draw(new Canvas(shown));
		// The touch point is 3 pixels right of and below the chooser's centre. The same point is
		// read from the bitmap, so the returned pixel is the colour under the finger.
		final int x = chooser.getWidth() / 2 + 3;
		final int y = chooser.getHeight() / 2 + 3;
		chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		d.getButton(button).performClick();
		App.idle();
		return shown.getPixel(x, y);
	}
}
