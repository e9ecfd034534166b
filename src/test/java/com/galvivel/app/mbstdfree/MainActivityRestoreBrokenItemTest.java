/*
 * Writes two .mb files whose list ends with a stroke item whose strokeWidth is text rather than a
 * number, then restores them on a first start. The test expects both pages to exist, each with its
 * one centre node.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A restore where each file holds an item that cannot be read still restores every page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityRestoreBrokenItemTest {
	@Test
	public void aBrokenItemEndsOnlyItsOwnFile() throws Exception {
		// The item starts with a comma because writeMbFile appends extra items directly after the
		// centre node's entry.
		final String broken = ",{\"dataType\":\"STROKE\",\"json\":{\"uuid\":\"s\",\"strokeWidth\":\"wide\"}}";
		final String a = MainActivityRestoreTest.writeMbFile("first", broken);
		final String b = MainActivityRestoreTest.writeMbFile("second", broken);
		final MainActivity activity = (MainActivity) Host.start();
		final XMainData xmd = activity.getBoardView().getMainData();

		MainActivityRestoreTest.restoreAndWait(activity);
		assertEquals(2, Page.getRowCount(xmd));
		assertEquals(1, Node.getRowCount(xmd, Page.load(xmd, a)));
		assertEquals(1, Node.getRowCount(xmd, Page.load(xmd, b)));
	}
}
