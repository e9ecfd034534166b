/*
 * Fills the store to ten pages with the new-page menu item. It then checks that both new page and
 * make a copy show the premium dialog, found by its fragment tag, and leave the count at ten.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The free edition's 10 pages, for new page and make a copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeEditionLimitTest {
	private static final String PREMIUM = "about_premium_message_dialog";

	@Test
	public void atTheFreeEditionsTenPagesThePremiumDialogShowsInsteadOfANewPageOrACopy() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData db = a.getBoardView().getMainData();
		// The started app already has one page, so this loop adds nine. Each click is idled so the
		// count is current before the next check.
		while (Page.getRowCount(db) < 10) {
			shadowOf(a).clickMenuItem(R.id.action_new_page);
			App.idle();
		}
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		App.idle();
		assertNotNull(a.getFragmentManager().findFragmentByTag(PREMIUM));
		((DialogFragment) a.getFragmentManager().findFragmentByTag(PREMIUM)).dismiss();
		assertEquals(10, Page.getRowCount(db));

		final List<String> rows = FinderTest.openFinder(a);
		// A single tap only previews the newest page in the finder; make a copy is chosen from
		// there.
		FinderTest.tapRow(a, rows.get(0));
		shadowOf(a).clickMenuItem(R.id.action_make_page_copy);
		FinderTest.settle();
		assertNotNull(a.getFragmentManager().findFragmentByTag(PREMIUM));
		assertEquals(10, Page.getRowCount(db));
	}

}
