/*
 * Base for the map editing tests: start launches the app, waits for it to settle and caches the
 * map controller, its canvas matrix and the cell of the page's main centre node. The other helpers
 * use these fields, so start must run first. Gestures are built as MotionEvents, sent to the board
 * and each followed by settle. toolbar reaches the private toolbar controllers and their buttons
 * through reflection, then taps the centre of a button's bounds.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.DataHelper;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The board a map editing test drives: gestures as MotionEvents, toolbar buttons where they are drawn. */
abstract class MapBoardTestBase {
	/**
	 * The board and the next three fields are null until start runs.
	 */
	protected BoardView board;
	protected MapViewController mvc;
	protected ICanvasMatrix cm;
	protected INodeCell centre;

	protected void start() throws Exception {
		board = App.startAccepted().getBoardView();
		settle();
		mvc = board.getMapViewController();
		cm = mvc.getCanvasMatrix();
		centre = mvc.findNodeCell(Node.loadMainCenterNode(board.getMainData(), board.getPage()));
	}

	protected int rows() {
		return DataHelper.getNodesRowCount(board.getMainData(), board.getPage());
	}

	/**
	 * Reloads the node from the database, so assertions see what was saved rather than the cell's
	 * in-memory copy.
	 */
	protected Node stored(INodeCell cell) {
		return Node.load(board.getMainData(), cell.getNode().getUuid());
	}

	/**
	 * Cell bounds are virtual; the canvas matrix maps them to device pixels for touch events.
	 */
	protected RectF device(INodeCell cell) {
		return cm.virtualToDevice(cell.getBounds(cm.getObjectTranslation()));
	}

	/** Drags from a plus handle of the parent by (dx, dy) device pixels; the new node is selected. */
	protected INodeCell addChild(INodeCell parent, boolean right, float dx, float dy) throws Exception {
		// The handle's centre is the drag's start point.
		final RectF plus = cm.virtualToDevice(right ? parent.getRightPlusBounds(cm.getObjectTranslation())
				: parent.getLeftPlusBounds(cm.getObjectTranslation()));
		// The offsets are multiplied by the canvas scale, so dx 600 at scale 0.5 moves the finger
		// 300 device pixels.
		drag(plus.centerX(), plus.centerY(), plus.centerX() + dx * cm.getScale(), plus.centerY() + dy * cm.getScale());
		return mvc.getSelectedNodeCell();
	}

	/** A tap on a node selects it; one made within a second of its last selection would open it. */
	protected void select(INodeCell cell) throws Exception {
		// The 1.1 s pause keeps the tap outside the one-second window in which it would open the
		// node.
		Thread.sleep(1100);
		tap(device(cell).centerX(), device(cell).centerY());
		assertTrue(cell.isSelected());
	}

	protected void toolbar(String button) throws Exception {
		// getMapEditToolbarController is called by reflection; the named field of its result is a
		// ToolButton.
		final RectF b = ((ToolButton) field(call("getMapEditToolbarController"), button)).getBounds();
		tap(b.centerX(), b.centerY());
	}

	protected Object call(String name) throws Exception {
		// Finds only no-argument methods declared on MapViewController itself.
		final Method m = MapViewController.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(mvc);
	}

	protected static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, not its superclasses.
		final Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Lets the app's database thread and main looper finish what the gesture started. */
	protected void settle() throws Exception {
		// Each round waits on an empty task queued on the database service, sleeps 30 ms and runs
		// the main looper; repeating the round four times lets work queued by one round be handled
		// in the next.
		for (int i = 0; i < 4; i++) {
			board.getDbService().submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
			Thread.sleep(30);
			App.idle();
		}
	}

	protected void tap(float x, float y) throws Exception {
		final long t = SystemClock.uptimeMillis();
		// DOWN and UP share the down time t and are 50 ms apart.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	protected void drag(float x0, float y0, float x1, float y1) throws Exception {
		final long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Five evenly spaced moves 20 ms apart; a drag from x 100 to 200 passes 120, 140, 160, 180
		// and 200.
		for (int i = 1; i <= 5; i++) {
			board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		settle();
	}

	/** Two fingers about the board's centre, each moving from half-span 'from' to 'to'. */
	protected void pinch(float from, float to) throws Exception {
		final float x = board.getWidth() / 2f;
		final float y = board.getHeight() / 2f;
		final MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		final long t = SystemClock.uptimeMillis();
		// Pointer index 1 shifted into the action bits marks the second finger's down and up.
		final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// One finger goes down, the second follows, five moves change the half span from 'from' to
		// 'to', then the second and the first lift; pinch(300, 100) brings the fingers from 600 to
		// 200 px apart.
		board.dispatchTouchEvent(obtain(t, 0, MotionEvent.ACTION_DOWN, pp, x, y, from, 1));
		board.dispatchTouchEvent(obtain(t, 10, MotionEvent.ACTION_POINTER_DOWN | second, pp, x, y, from, 2));
		for (int i = 1; i <= 5; i++) {
			board.dispatchTouchEvent(obtain(t, 10 + i * 20, MotionEvent.ACTION_MOVE, pp, x, y,
					from + (to - from) * i / 5, 2));
		}
		board.dispatchTouchEvent(obtain(t, 130, MotionEvent.ACTION_POINTER_UP | second, pp, x, y, to, 2));
		board.dispatchTouchEvent(obtain(t, 140, MotionEvent.ACTION_UP, pp, x, y, to, 1));
		settle();
	}

	protected static MotionEvent obtain(long t, long dt, int action, MotionEvent.PointerProperties[] pp,
			float x, float y, float half, int count) {
		final MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pc[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits left of the centre and pointer 1 right of it; with count 1 only
			// pointer 0 is sent.
			pc[i].x = i == 0 ? x - half : x + half;
			pc[i].y = y;
			pc[i].pressure = 1;
			pc[i].size = 1;
		}
		// The trailing arguments give meta state 0, button state 0, precision 1 in x and y, and
		// zero device id, edge flags, source and flags.
		return MotionEvent.obtain(t, t + dt, action, count, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
