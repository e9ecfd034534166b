/*
 * Covers state across starts and recreation. A later Host.start reopens the newest page without
 * offering a restore. Recreating through Robolectric's ActivityController brings back either the
 * map page or the finder with its menu and search box. The back key leaves the node editor without
 * finishing. Helpers make pages through the model, recreate an activity and give the new one a
 * surface, and send a tap as a down and up pair.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.SearchView;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStateTest {
	@Test
	public void aLaterStartShowsTheNewestPageAndNoRestoreDialog() throws Exception {
		// Once the EULA is accepted, a later start is expected to skip the restore dialog even
		// with an .mb file waiting.
		final XMainData xmd = App.startAccepted().getBoardView().getMainData();
		final String newest = newPage(xmd);
		final int pages = Page.getRowCount(xmd);
		MainActivityRestoreTest.writeMbFile("not offered");

		final MainActivity later = (MainActivity) Host.start();
		assertEquals(newest, later.getBoardView().getPage().getUuid());
		assertEquals(pages, Page.getRowCount(xmd));
		assertNull(later.getFragmentManager().findFragmentByTag("restore_mb_files_dialog"));
	}

	@Test
	public void recreatingBringsBackThePageAndTheFinder() throws Exception {
		MainActivity a = App.startAccepted();
		final String shown = a.getBoardView().getPage().getUuid();
		// The page added here is not shown. The board still holds the first page, which is given
		// contents and expected back after recreating.
		newPage(a.getBoardView().getMainData());

		final Page page = a.getBoardView().getPage();
		page.setContents("weekly plan");
		page.save(a.getBoardView().getMainData());
		a = recreate(a);
		assertEquals(ScreenState.MAP, a.getCurrentScreenState());
		assertEquals(shown, a.getBoardView().getPage().getUuid());

		shadowOf(a).clickMenuItem(R.id.action_show_buffer);
		App.idle();
		a = recreate(a);
		assertEquals(ScreenState.FINDER, a.getCurrentScreenState());
		assertEquals(FinderType.PRIMARY, a.getFinderType());
		assertNotNull(a.getFragmentManager().findFragmentByTag("finder_fragment"));
		// In the finder the board holds no page, and the menu has page settings but not show
		// buffer.
		assertNull(a.getBoardView().getPage());
		assertTrue(a.getActionBar().getCustomView() instanceof SearchView);
		final Menu menu = ReflectionHelpers.getField(a, "_menu");
		assertNull(menu.findItem(R.id.action_show_buffer));
		assertNotNull(menu.findItem(R.id.action_page_settings));
		FinderTest.search(a, "plan");
		assertEquals(List.of(shown), FinderTest.rows(a));
	}

	@Test
	public void backLeavesTheNodeEditor() throws Exception {
		final MainActivity a = App.startAccepted();
		final BoardView board = a.getBoardView();
		// Two taps at the board's centre are expected to put it in node editor mode.
		tap(board, board.getWidth() / 2f, board.getHeight() / 2f);
		tap(board, board.getWidth() / 2f, board.getHeight() / 2f);
		App.idle();
		assertTrue(board.isNodeEditorMode());

		// onKeyDown must report the back key as handled and return the board to map mode rather
		// than finish the activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		App.idle();
		assertTrue(board.isMapMode());
		assertFalse(a.isFinishing());
	}

	private static String newPage(XMainData xmd) throws Exception {
		Thread.sleep(5);
		final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		page.save(xmd);
		Node.getInstanceAsMainCenter(page.getUuid()).save(xmd);
		return page.getUuid();
	}

	private static MainActivity recreate(MainActivity a) {
		// The controller that built the activity is read from its shadow, so recreate runs that
		// activity's lifecycle. The new instance needs its own surface.
		final ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
		final MainActivity b = (MainActivity) c.recreate().get();
		Host.giveSurface(Host.find(b.getWindow().getDecorView(), SurfaceView.class));
		return b;
	}

	private static void tap(BoardView board, float x, float y) {
		final long t = SystemClock.uptimeMillis();
		final MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		board.dispatchTouchEvent(down);
		final MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		board.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		App.idle();
	}
}
