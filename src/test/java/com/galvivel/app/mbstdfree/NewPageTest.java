/*
 * Robolectric test of the new-page menu item: with a single theme enabled, a page is added at once
 * with that theme; with two enabled, a choice dialog opens and its second row gives AUTUMN. Themes
 * are switched in the default shared preferences before each menu click.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Menu "new page" on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPageTest {
	@Test
	public void addsAPageAtOnceWithOneEnabledThemeAndAfterAChoiceWithTwo() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData db = a.getBoardView().getMainData();
		final long pages = Page.getRowCount(db);
		enableThemes(a, "blackboard");
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		// Waits through FinderTest's settle helper before counting pages.
		FinderTest.settle();
		assertEquals(pages + 1, Page.getRowCount(db));
		assertEquals("BLACKBOARD", a.getBoardView().getPage().getThemeName());

		enableThemes(a, "blackboard", "autumn");
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		App.idle();
		final AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// With blackboard and autumn enabled, row 1 gives AUTUMN, as the next assertion checks.
		choice.getListView().performItemClick(null, 1, 0);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FinderTest.settle();
		assertEquals(pages + 2, Page.getRowCount(db));
		assertEquals("AUTUMN", a.getBoardView().getPage().getThemeName());
	}

	private static void enableThemes(MainActivity a, String... names) {
		final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(a).edit();
		// Each of the three themes is written, true only when listed, so the choices from a
		// previous call are overwritten.
		for (String n : new String[] {"whiteboard", "blackboard", "autumn"}) {
			e.putBoolean("enabled_theme_option_" + n, Arrays.asList(names).contains(n));
		}
		e.commit();
	}
}
