/*
 * With one .mb file waiting, the first start's restore dialog is answered no. The test expects
 * exactly one page, and the board's page must not be the one in the file.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The same first start as MainActivityRestoreTest; "no" loads a new default page instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityRestoreDeclinedTest {
	@Test
	public void noLoadsTheDefaultPage() throws Exception {
		final String mb = MainActivityRestoreTest.writeMbFile("kept out");
		final MainActivity activity = (MainActivity) Host.start();
		final BoardView board = activity.getBoardView();
		MainActivityRestoreTest.answerRestoreDialog(activity, DialogInterface.BUTTON_NEGATIVE);
		final XMainData xmd = board.getMainData();
		assertEquals(1, Page.getRowCount(xmd));
		// writeMbFile returns the uuid of the page it wrote, so a different uuid on the board
		// shows the file was not loaded.
		assertNotEquals(mb, board.getPage().getUuid());
	}
}
