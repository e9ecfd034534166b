/*
 * Runs the first start through App.start with the EULA checkbox ticked or cleared. When ticked,
 * acceptance is stored and the board shows map mode with one page holding one node. When cleared,
 * the activity finishes and acceptance is not stored.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvivel.app.mbpro.db.model.DataHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {
	@Test
	public void firstRunAcceptsTheEulaAndShowsANewPageWithItsCentreNode() throws Exception {
		final MainActivity activity = App.start(true);
		assertTrue(SettingsActivity.isEulaAccepted(activity));
		final BoardView board = activity.getBoardView();
		assertTrue(board.isMapMode());
		final Page page = board.getPage();
		assertNotNull(page);
		assertEquals(1, Page.getRowCount(board.getMainData()));
		// The single node on the only page is the centre node a new page is made with.
		assertEquals(1, DataHelper.getNodesRowCount(board.getMainData(), page));
	}

	@Test
	public void decliningTheEulaFinishes() throws Exception {
		final MainActivity activity = App.start(false);
		assertTrue(activity.isFinishing());
		assertFalse(SettingsActivity.isEulaAccepted(activity));
	}
}
