/*
 * Checks that choices made in the settings screen reach the main activity's board and finder only
 * once the settings activity finishes and its result comes back. Each test opens settings from the
 * menu via openSettings and builds the started SettingsActivity by hand with Robolectric. It then
 * clicks preferences and dialogs and calls returnFrom, which finishes the settings activity and
 * hands RESULT_CANCELED to the main activity. The calibrate helper moves the bar in a calibration
 * dialog and reports where the bar stood when the dialog opened, so a later call can read back the
 * stored value.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.NodeHandleSize;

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
public class SettingsTest {
	@Test
	public void settingsChosenFromTheMenuTakeEffectOnReturn() throws Exception {
		final MainActivity a = App.startAccepted();
		final BoardView board = a.getBoardView();
		final NodeEditorViewController editor = board.getNodeEditorViewController();
		final Intent started = openSettings(a);
		final Activity s = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		App.idle();

		// The autumn theme editor stays disabled until the autumn theme option is turned on.
		assertFalse(App.pref(s, "edit_autumn_theme").isEnabled());
		App.click(s, "enabled_theme_option_autumn");
		assertTrue(App.pref(s, "edit_autumn_theme").isEnabled());

		App.click(s, "node_handle_size_preference");
		// Clicking list position 1 picks the second handle size; after return the board must
		// report SMALL.
		latestDialog().getListView().performItemClick(null, 1, 1);
		for (String key : new String[] {"spen_mode", "simple_editor_mode",
				"new_branch_render_rule_enabled", "pen_toolbar_position_on_the_left"}) {
			App.click(s, key);
		}
		calibrate(s, "set_spen_calibration_dx", 25, DialogInterface.BUTTON_POSITIVE);
		calibrate(s, "set_spen_calibration_dy", 12, DialogInterface.BUTTON_POSITIVE);
		// The offset is still 0 here because the editor picks up the calibration only on return.
		assertEquals(0, editor.getCalibrationDx());
		returnFrom(a, s, started);

		assertEquals(NodeHandleSize.SMALL, board.getMapViewController().getNodeHandleSize());
		assertFalse(board.isNonSpenMode());
		assertTrue(editor.isClassicEditorMode());
		assertTrue(board.isNewBranchRenderRuleEnabled());
		assertTrue(editor.getPenToolbarController().isPositionLeft());
		// The expected offsets are the bar positions less 20: a bar at 25 gives 5, and a bar at 12
		// gives -8.
		assertEquals(5, editor.getCalibrationDx());
		assertEquals(-8, editor.getCalibrationDy());
	}

	@Test
	public void aCancelledCalibrationKeepsTheStoredOffset() throws Exception {
		final MainActivity a = App.startAccepted();
		final Intent started = openSettings(a);
		final Activity s = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		App.idle();
		calibrate(s, "set_spen_calibration_dx", 30, DialogInterface.BUTTON_POSITIVE);
		// The second dialog opens at 30, the position saved by the first. Moving the bar to 0 and
		// then pressing cancel must leave 30 stored, so after return the offset is 10, which is 30
		// less 20.
		assertEquals(30, calibrate(s, "set_spen_calibration_dx", 0, DialogInterface.BUTTON_NEGATIVE));
		returnFrom(a, s, started);
		assertEquals(10, a.getBoardView().getNodeEditorViewController().getCalibrationDx());
	}

	@Test
	public void theFinderTakesTheSortOrderOnReturn() throws Exception {
		final MainActivity a = App.startAccepted();
		shadowOf(a).clickMenuItem(R.id.action_show_buffer);
		App.idle();
		final Intent started = openSettings(a);
		final Activity s = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		App.idle();
		App.click(s, "file_sort_order_by_update");
		returnFrom(a, s, started);
		// The sort order is read from loader 0 of the finder fragment's own loader manager; the
		// activity's loader manager is expected to hold no loader 0.
		final CursorLoader list = (CursorLoader) (Object) a.getFragmentManager().findFragmentByTag("finder_fragment")
				.getLoaderManager().getLoader(0);
		assertTrue(list.getSortOrder().endsWith("createTime DESC"));
		assertNull(a.getLoaderManager().getLoader(0));
	}

	private static Intent openSettings(MainActivity a) {
		shadowOf(a).clickMenuItem(R.id.action_settings);
		final Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void returnFrom(MainActivity a, Activity s, Intent started) {
		s.finish();
		// The tests expect every setting to take effect even though the result sent back is
		// RESULT_CANCELED.
		shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
		App.idle();
	}

	/** Opens a calibration dialog, moves its bar and presses the button; gives where the bar opened. */
	private static int calibrate(Activity s, String key, int progress, int button) {
		App.click(s, key);
		final AlertDialog d = latestDialog();
		final SeekBar bar = Host.find(d.getWindow().getDecorView(), SeekBar.class);
		// The position is read before the bar is moved, which is what lets a cancelled dialog be
		// checked against the stored value.
		final int opened = bar.getProgress();
		bar.setProgress(progress);
		d.getButton(button).performClick();
		App.idle();
		return opened;
	}

	private static AlertDialog latestDialog() {
		// Idling first lets a dialog shown by a just-clicked preference appear before it is
		// fetched.
		App.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
