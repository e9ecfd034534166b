/*
 * Robolectric tests of the node editor: opening a node by double tap or stylus long press, drawing
 * and lassoing, erasing, ungroup, remove, paste and arrange, the double-tap dialogs and the
 * two-finger zoom and pan. Each test moves to a new page first, because the store persists across
 * the class's tests. Single touches go through touch and two-finger gestures through fingers; both
 * end in dispatch, which reuses the down time of the last ACTION_DOWN. settle waits on the board's
 * database thread and then runs the main looper. Toolbar taps use the fixed offsets in the
 * constants.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.DataHelper;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The node editor. Toolbar taps go to the spots the program lays its buttons out at (mdpi):
 * the pen toolbar's buttons from its bounds, the node edit toolbar's from the content rectangle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NodeEditorTest {
	private static final int FINGER = MotionEvent.TOOL_TYPE_FINGER;
	private static final int STYLUS = MotionEvent.TOOL_TYPE_STYLUS;
	// pen toolbar, from its right edge: select, pen 0, pen 1, pen 2, eraser
	private static final float SELECT = 170, PEN1 = 94, ERASER = 18;
	// node edit toolbar on the left, from the content's left edge
	private static final float CLASSIC_ARRANGE_BOTTOM = 73.33f, CLASSIC_REMOVE = 116, CLASSIC_UNGROUP = 153.33f,
			CLASSIC_PASTE = 276;

	@Test
	public void aStrokeDrawnWithPen1AndLassoedIsStoredInAGroupOnReturnToTheMap() throws Exception {
		final MainActivity a = onANewPage(startClassic());
		final BoardView b = a.getBoardView();
		final Node node = openByDoubleTap(b);
		assertTrue(b.isNodeEditorMode());
		pen(b, PEN1);
		drawAndLasso(b);
		// A finger tap at (36, 36) leaves the editor; only after that is the lassoed stroke found
		// stored in a group.
		tap(b, FINGER, 36, 36);
		assertTrue(b.isMapMode());
		final XMainData md = b.getMainData();
		final List<String> groups = Group.getUuidList(md, node);
		assertEquals(1, groups.size());
		final List<String> strokes = Stroke.getStrokeUuidListInGroup(md, Group.load(md, groups.get(0)));
		assertEquals(1, strokes.size());
		// The stroke drawn with pen 1 takes the page's pen 1 colour.
		assertEquals(b.getPage().getPen1Color(), Stroke.load(md, strokes.get(0)).getColor());
	}

	@Test
	public void theEraserRemovesTheStrokeItCrosses() throws Exception {
		final BoardView b = onANewPage(App.startAccepted()).getBoardView();
		final Node node = openByStylusLongPress(b);
		assertTrue(b.isNodeEditorMode());
		// The stylus draws straight after the long press, without a pen being picked.
		line(b, STYLUS, 500, 300, 700, 400);
		assertEquals(1, Stroke.getRowCount(b.getMainData(), node));
		pen(b, ERASER);
		// The eraser line at x 600 crosses the stroke from (500,300) to (700,400) at y 350.
		line(b, FINGER, 600, 250, 600, 450);
		assertEquals(0, Stroke.getRowCount(b.getMainData(), node));
	}

	@Test
	public void simpleModeLassoMakesOnlyATemporaryGroup() throws Exception {
		final BoardView b = onANewPage(App.startAccepted()).getBoardView();
		final Node node = openByDoubleTap(b);
		drawAndLasso(b);
		final NodeEditorViewController c = b.getNodeEditorViewController();
		// In simple mode the lasso makes only a temporary group cell; no group row is stored for
		// the node.
		assertFalse(c.isClassicEditorMode());
		assertNotNull(c.getTmpGroupCell());
		assertEquals(0, Group.getRowCount(b.getMainData(), node));
	}

	@Test
	public void ungroupFreesTheStrokesAndRemoveGroupHidesTheGroup() throws Exception {
		final BoardView b = onANewPage(startClassic()).getBoardView();
		final Node node = openByDoubleTap(b);
		final XMainData md = b.getMainData();
		drawAndLasso(b);
		final String group = Group.getUuidList(md, node).get(0);
		final float x = Group.load(md, group).getX();
		// The finger drag starts on the lassoed group and moves it 50 px right.
		line(b, FINGER, 600, 350, 650, 380);
		final float scale = b.getNodeEditorViewController().getCanvasMatrix().getScale();
		// The stored x change times the editor's scale gives the 50 device pixels moved back.
		assertEquals(50, (Group.load(md, group).getX() - x) * scale, 0.5f);
		// The tap selects the group; ungroup deletes its row and clears the stroke's in-group
		// flag.
		tap(b, FINGER, 650, 380);
		edit(b, CLASSIC_UNGROUP);
		assertEquals(0, Group.getRowCount(md, node));
		assertFalse(Stroke.load(md, Stroke.getUuidList(md, node).get(0)).isInGroup());
		// A fresh lasso regroups the stroke, and remove then leaves no group row.
		lasso(b, 450, 250, 850, 500);
		assertEquals(1, Group.getRowCount(md, node));
		tap(b, FINGER, 650, 380);
		edit(b, CLASSIC_REMOVE);
		assertEquals(0, Group.getRowCount(md, node));
	}

	@Test
	public void pasteMakesANewGroupWithNewUuidsAndArrangeBottomLowersTheSelectedOne() throws Exception {
		final BoardView b = onANewPage(startClassic()).getBoardView();
		final Node node = openByDoubleTap(b);
		final XMainData md = b.getMainData();
		drawAndLasso(b);
		final String original = Group.getUuidList(md, node).get(0);
		// The tap selects the group before paste.
		tap(b, FINGER, 600, 350);
		edit(b, CLASSIC_PASTE);
		final List<String> groups = Group.getUuidList(md, node);
		assertEquals(2, groups.size());
		groups.remove(original);
		final List<String> copied = Stroke.getStrokeUuidListInGroup(md, Group.load(md, groups.get(0)));
		assertEquals(1, copied.size());
		// The pasted stroke has a UUID of its own, not one of the original group's.
		assertFalse(Stroke.getStrokeUuidListInGroup(md, Group.load(md, original)).contains(copied.get(0)));
		tap(b, FINGER, 600, 350);
		// A tap at the same spot selects the top group, whose priority is the higher.
		final String top = b.getNodeEditorViewController().getSelectedGroup().getUuid();
		final String other = top.equals(original) ? groups.get(0) : original;
		assertTrue(Group.load(md, top).getPriority() > Group.load(md, other).getPriority());
		// Arrange bottom leaves the selected group with a lower priority than the other.
		edit(b, CLASSIC_ARRANGE_BOTTOM);
		assertTrue(Group.load(md, top).getPriority() < Group.load(md, other).getPriority());
	}

	@Test
	public void doubleTapsOpenTheGroupColourAndPenDialogsAndOnEmptySpaceLeaveTheEditor() throws Exception {
		final MainActivity a = onANewPage(startClassic());
		final BoardView b = a.getBoardView();
		openByDoubleTap(b);
		drawAndLasso(b);
		Thread.sleep(1000);
		// A double tap on the group opens one dialog, a double tap on the pen 1 button opens
		// another, and in select mode one on empty space returns to the map.
		doubleTap(b, 600, 350);
		final Dialog groupColour = ShadowDialog.getLatestDialog();
		assertTrue(groupColour.isShowing());
		groupColour.dismiss();
		final RectF pt = b.getNodeEditorViewController().getPenToolbarController().getBounds();
		doubleTap(b, pt.right - PEN1, pt.centerY());
		assertNotEquals(groupColour, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		pen(b, SELECT);
		doubleTap(b, 1100, 650);
		assertTrue(b.isMapMode());
	}

	/** In pen modes a finger draws, so the two-finger gestures are made in select mode. */
	@Test
	public void twoFingersZoomByPinchAndPanByDrag() throws Exception {
		final BoardView b = onANewPage(App.startAccepted()).getBoardView();
		openByDoubleTap(b);
		pen(b, SELECT);
		final ICanvasMatrix cm = b.getNodeEditorViewController().getCanvasMatrix();
		final float scale = cm.getScale();
		// Fingers at 500 and 700 spread to 450 and 750, widening the span from 200 to 300 px, so
		// the scale rises.
		twoFingers(b, 400, 500, 700, 450, 750);
		assertTrue(cm.getScale() > scale);
		final float dx = cm.getObjectTranslation().getDx();
		// Both fingers move 100 px right, keeping the span, so the canvas pans.
		twoFingers(b, 400, 500, 700, 600, 800);
		// the first 10 px step starts the pan, the other nine move the canvas
		assertEquals(90, (cm.getObjectTranslation().getDx() - dx) * cm.getScale(), 0.5f);
	}

	/** A user who chose the classic editor mode in the settings. */
	private static MainActivity startClassic() throws Exception {
		final MainActivity a = App.startAccepted();
		// The setting is written first; opening settings and returning RESULT_OK then has the
		// activity read it.
		SettingsActivity.setSimpleEditorMode(a, false);
		shadowOf(a).clickMenuItem(R.id.action_settings);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
		App.idle();
		return a;
	}

	/** The store lasts for the class's JVM, so each test works on a page of its own. */
	private static MainActivity onANewPage(MainActivity a) throws Exception {
		final String before = a.getBoardView().getPage().getUuid();
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		// Polls up to 50 times, 100 ms apart (about 5 s), until the board shows a page with a
		// different UUID.
		for (int i = 0; i < 50 && before.equals(a.getBoardView().getPage().getUuid()); i++) {
			Thread.sleep(100);
			App.idle();
		}
		assertNotEquals(before, a.getBoardView().getPage().getUuid());
		return a;
	}

	private static RectF nodeOnScreen(BoardView b, INodeCell nc) {
		final ICanvasMatrix cm = b.getMapViewController().getCanvasMatrix();
		return cm.virtualToDevice(nc.getBounds(cm.getObjectTranslation()));
	}

	private static INodeCell firstNodeCell(BoardView b) {
		// The cell of the first node row of the page.
		return b.getMapViewController().findNodeCell(
				DataHelper.getNodesUuidList(b.getMainData(), b.getPage()).get(0));
	}

	private static Node openByDoubleTap(BoardView b) throws Exception {
		final INodeCell nc = firstNodeCell(b);
		final RectF r = nodeOnScreen(b, nc);
		// Two finger taps in a row, each followed by settle, open the node.
		tap(b, FINGER, r.centerX(), r.centerY());
		tap(b, FINGER, r.centerX(), r.centerY());
		return nc.getNode();
	}

	private static Node openByStylusLongPress(BoardView b) throws Exception {
		final INodeCell nc = firstNodeCell(b);
		final RectF r = nodeOnScreen(b, nc);
		touch(b, MotionEvent.ACTION_DOWN, STYLUS, r.centerX(), r.centerY());
		// The stylus is held down while the main looper's clock moves on 700 ms, making the press
		// a long one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		touch(b, MotionEvent.ACTION_UP, STYLUS, r.centerX(), r.centerY());
		settle(b);
		return nc.getNode();
	}

	private static void pen(BoardView b, float fromRight) throws Exception {
		final RectF pt = b.getNodeEditorViewController().getPenToolbarController().getBounds();
		tap(b, FINGER, pt.right - fromRight, pt.centerY());
	}

	private static void edit(BoardView b, float fromLeft) throws Exception {
		// The node edit toolbar row sits 46.5 px above the board's bottom edge, its x 12.5 px past
		// the given offset.
		tap(b, FINGER, 12.5f + fromLeft, b.getHeight() - 12.5f - 34);
	}

	private static void tap(BoardView b, int tool, float x, float y) throws Exception {
		touch(b, MotionEvent.ACTION_DOWN, tool, x, y);
		touch(b, MotionEvent.ACTION_UP, tool, x, y);
		settle(b);
	}

	private static void doubleTap(BoardView b, float x, float y) throws Exception {
		tap(b, FINGER, x, y);
		// The looper moves on 100 ms between the two taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(b, FINGER, x, y);
	}

	private static void line(BoardView b, int tool, float x0, float y0, float x1, float y1) throws Exception {
		touch(b, MotionEvent.ACTION_DOWN, tool, x0, y0);
		// Ten evenly spaced moves; from (500,300) to (700,400) the first lands at (520,310).
		for (int i = 1; i <= 10; i++) {
			touch(b, MotionEvent.ACTION_MOVE, tool, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(b, MotionEvent.ACTION_UP, tool, x1, y1);
		settle(b);
	}

	/** Draws a stylus stroke with the chosen pen, picks select and lassoes the stroke. */
	private static void drawAndLasso(BoardView b) throws Exception {
		line(b, STYLUS, 500, 300, 700, 400);
		pen(b, SELECT);
		lasso(b, 450, 250, 750, 450);
	}

	private static void lasso(BoardView b, float l, float t, float r, float bo) throws Exception {
		touch(b, MotionEvent.ACTION_DOWN, FINGER, l, t);
		touch(b, MotionEvent.ACTION_MOVE, FINGER, r, t);
		touch(b, MotionEvent.ACTION_MOVE, FINGER, r, bo);
		touch(b, MotionEvent.ACTION_MOVE, FINGER, l, bo);
		// Lifting at (l, t + 1) ends the path next to its start, closing the rectangle.
		touch(b, MotionEvent.ACTION_UP, FINGER, l, t + 1);
		settle(b);
	}

	private static void touch(BoardView b, int action, int tool, float x, float y) {
		final MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = tool;
		final MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		c.pressure = 1;
		dispatch(b, action, new MotionEvent.PointerProperties[] {p}, new MotionEvent.PointerCoords[] {c});
	}

	/** Fingers 0 and 1 at height y go from x a0 and b0 to a1 and b1 in ten steps. */
	private static void twoFingers(BoardView b, float y, float a0, float b0, float a1, float b1)
			throws Exception {
		// Pointer index 1 shifted into the action bits marks the second finger's down and up.
		final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(b, MotionEvent.ACTION_DOWN, y, a0);
		fingers(b, MotionEvent.ACTION_POINTER_DOWN | second, y, a0, b0);
		for (int i = 1; i <= 10; i++) {
			fingers(b, MotionEvent.ACTION_MOVE, y, a0 + (a1 - a0) * i / 10, b0 + (b1 - b0) * i / 10);
		}
		fingers(b, MotionEvent.ACTION_POINTER_UP | second, y, a1, b1);
		fingers(b, MotionEvent.ACTION_UP, y, a1);
		settle(b);
	}

	private static void fingers(BoardView b, int action, float y, float... xs) {
		final MotionEvent.PointerProperties[] ps = new MotionEvent.PointerProperties[xs.length];
		final MotionEvent.PointerCoords[] cs = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ps[i] = new MotionEvent.PointerProperties();
			ps[i].id = i;
			ps[i].toolType = FINGER;
			cs[i] = new MotionEvent.PointerCoords();
			cs[i].x = xs[i];
			cs[i].y = y;
			cs[i].pressure = 1;
		}
		dispatch(b, action, ps, cs);
	}

	/**
	 * Shared by every gesture, so each gesture must start with ACTION_DOWN for its later events to
	 * carry the right down time.
	 */
	private static long downTime;

	private static void dispatch(BoardView b, int action, MotionEvent.PointerProperties[] ps,
			MotionEvent.PointerCoords[] cs) {
		final long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = t;
		}
		// The event is recycled once the board has handled it.
		final MotionEvent e = MotionEvent.obtain(downTime, t, action, ps.length, ps, cs, 0, 0, 1, 1, 0, 0, 0, 0);
		b.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Waits for the work the board queued on its database thread, then runs the main looper. */
	private static void settle(BoardView b) throws Exception {
		// Waits for an empty task queued on the database service before running the looper.
		b.getDbService().submit(() -> null).get();
		App.idle();
	}
}
