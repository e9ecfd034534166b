/*
 * A single Robolectric scenario on the map: a pinch zooms out, a drag pans, children are added and
 * moved, one node is reparented by dropping its sw handle on another, the branch is selected and
 * coloured, and a further centre node is added. Each step is checked against the stored node rows.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.button.ColorButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Editing the map with gestures on the board and the map toolbars it draws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEditingTest extends MapBoardTestBase {
	@Test
	public void zoomPanAddMoveReparentAndColourABranch() throws Exception {
		start();
		final float scale = cm.getScale();
		pinch(300, 100);
		assertTrue(cm.getScale() < scale);
		final float dx = cm.getObjectTranslation().getDx();
		drag(100, 100, 200, 150);
		assertTrue(cm.getObjectTranslation().getDx() > dx);

		final INodeCell n = addChild(centre, true, 600, 0);
		// The page then holds two rows: the centre and n.
		assertEquals(2, rows());
		assertEquals(centre.getNode().getUuid(), stored(n).getParentNodeUuid());
		final float y = stored(n).getY();
		final RectF nb = device(n);
		drag(nb.centerX(), nb.centerY(), nb.centerX(), nb.centerY() + 60);
		// A 60 px device drag moves the node 60 / scale virtual units; at scale 0.5 that is 120.
		assertEquals(y + 60 / cm.getScale(), stored(n).getY(), 1f);

		final INodeCell m = addChild(centre, false, -600, 0);
		final RectF sw = NodeCell.getNodeSwHandleRect(mvc, m);
		// Dropping m's sw handle on n makes n its parent.
		drag(sw.centerX(), sw.centerY(), device(n).centerX(), device(n).centerY());
		assertEquals(n.getNode().getUuid(), stored(m).getParentNodeUuid());

		// After a pause of more than a second, a tap on the already selected n selects its branch,
		// which now holds n and m but not the centre.
		Thread.sleep(1100);
		tap(device(n).centerX(), device(n).centerY());
		Thread.sleep(200);
		settle();
		assertTrue(n.isBranchSelected() && m.isBranchSelected() && !centre.isBranchSelected());
		// The third button of the branch toolbar's private colour list.
		final ColorButton colour = (ColorButton) ((List<?>) field(call("getBranchToolbarController"),
				"mColorButtonList")).get(2);
		tap(colour.getBounds().centerX(), colour.getBounds().centerY());
		assertEquals(colour.getColor(), stored(n).getBranchColor());
		assertEquals(colour.getColor(), stored(m).getBranchColor());
		assertNotEquals(colour.getColor(), stored(centre).getBranchColor());

		final int before = rows();
		toolbar("addCenterNodeToolButton");
		assertEquals(before + 1, rows());
		final Node added = stored(mvc.getSelectedNodeCell());
		// The added centre is of the default centre type, not the main one.
		assertTrue(added.isTypeDefaultCenter() && !added.isTypeMainCenter());
	}
}
