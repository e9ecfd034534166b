/*
 * Robolectric tests of the rules map editing rests on: removing a branch with undo and redo,
 * collapsing a node, resizing the centre and dropping onto the parent. Each test calls start,
 * zooms out with a pinch and builds its nodes through the base class helpers, reading results from
 * the stored rows or the controller's cells.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.galvivel.app.mbpro.painter.CenterNodeResizeHandleUtilsForHit;
import com.galvivel.app.mbpro.view.INodeCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** The rules map editing rests on; each test works in its own corner of the shared page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEditingRulesTest extends MapBoardTestBase {
	@Test
	public void removeTakesTheBranchsRowsAndUndoRedoReplayIt() throws Exception {
		start();
		// Pinching the half span from 300 down to 100 lowers the scale before any node is placed.
		pinch(300, 100);
		final int before = rows();
		final INodeCell n = addChild(centre, true, 600, 0);
		// m is added as n's child, so removing n takes a branch of two nodes.
		final INodeCell m = addChild(n, true, 300, 100);
		select(n);
		toolbar("removeNodeToolButton");
		// Both records remain, marked removed, yet rows() counts neither of them.
		assertEquals(before, rows());
		assertTrue(stored(n).isRemoved() && stored(m).isRemoved());
		assertNull(mvc.findNodeCell(m.getNode().getUuid()));
		toolbar("undoToolButton");
		// Undo brings back both rows, redo takes them away again.
		assertEquals(before + 2, rows());
		assertFalse(stored(n).isRemoved() || stored(m).isRemoved());
		toolbar("redoToolButton");
		assertEquals(before, rows());
		assertNull(mvc.findNodeCell(n.getNode().getUuid()));
	}

	@Test
	public void collapseHidesTheChildrenAndUncollapseShowsThem() throws Exception {
		start();
		pinch(300, 100);
		final INodeCell n = addChild(centre, false, -600, 0);
		final INodeCell m = addChild(n, false, -300, -100);
		select(n);
		toolbar("nodeCollapseIconToolButton");
		assertTrue(stored(n).isCollapsed());
		assertFalse(mvc.findNodeCell(m.getNode().getUuid()).isVisible());
		toolbar("nodeCollapseIconToolButton");
		assertFalse(stored(n).isCollapsed());
		assertTrue(mvc.findNodeCell(m.getNode().getUuid()).isVisible());
	}

	@Test
	public void resizingTheCentreScalesItAndUndoRestoresTheSize() throws Exception {
		start();
		pinch(300, 100);
		final float w = centre.getNode().getWidth();
		final float h = centre.getNode().getHeight();
		select(centre);
		// Handle 2 of the centre's resize handles is dragged away from the centre by half its
		// offset; a corner 40 px right of the centre ends 60 px from it, so the width grows by 1.5
		// and the ratio of width to height stays the same.
		final RectF corner = cm.virtualToDevice(CenterNodeResizeHandleUtilsForHit
				.createCenterResizeHandleRectFList(centre.getBounds(cm.getObjectTranslation())).get(2));
		final RectF cb = device(centre);
		drag(corner.centerX(), corner.centerY(), corner.centerX() + (corner.centerX() - cb.centerX()) / 2,
				corner.centerY() + (corner.centerY() - cb.centerY()) / 2);
		assertEquals(w * 1.5f, stored(centre).getWidth(), w * 0.05f);
		assertEquals(stored(centre).getWidth() / w, stored(centre).getHeight() / h, 0.01f);
		toolbar("undoToolButton");
		assertEquals(w, stored(centre).getWidth(), 0.01f);
	}

	@Test
	public void aDropOnTheParentAddsNoNodeAndPutsADraggedNodeBack() throws Exception {
		start();
		pinch(300, 100);
		final RectF plus = cm.virtualToDevice(centre.getRightPlusBounds(cm.getObjectTranslation()));
		final int before = rows();
		// Dropping the plus handle back on the parent adds no row.
		drag(plus.centerX(), plus.centerY(), device(centre).centerX(), device(centre).centerY());
		assertEquals(before, rows());
		final INodeCell n = addChild(centre, true, 600, 500);
		final float x = stored(n).getX();
		final RectF nb = device(n);
		// A node dropped onto its parent keeps its x both in memory and in the stored row.
		drag(nb.centerX(), nb.centerY(), device(centre).centerX(), device(centre).centerY());
		assertEquals(x, n.getNode().getX(), 0.01f);
		assertEquals(x, stored(n).getX(), 0.01f);

		final INodeCell m = addChild(n, true, 300, 0);
		final float mx = m.getNode().getX();
		// After a 1.1 s pause, a 4 px drag on n moves neither n nor its child m.
		Thread.sleep(1100);
		drag(device(n).centerX(), device(n).centerY(), device(n).centerX() + 4, device(n).centerY());
		assertEquals(x, n.getNode().getX(), 0.01f);
		assertEquals(mx, m.getNode().getX(), 0.01f);
	}
}
