/*
 * Exercises the page finder on a started app. Pages are made through the menu or the model, the
 * finder is opened with the show-buffer menu item, and rows are read back as page uuids from the
 * list's Cursor items. Results are waited for with real sleeps, so most helpers end with settle:
 * 20 rounds of a 50 ms sleep and a main-looper drain, about one second. hasInk renders a view to a
 * bitmap to tell whether strokes show. Other tests reuse openFinder, rows, tapRow, settle and
 * search.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The finder, opened from the map's "show buffer" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinderTest {
	@Test
	public void listsNewestFirstWithThumbnailsAndOpensAPageOnTheSecondTap() throws Exception {
		final MainActivity a = App.startAccepted();
		final String first = a.getBoardView().getPage().getUuid();
		drawStrokes(a);
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		settle();
		final String second = a.getBoardView().getPage().getUuid();
		// Newest first: the page made by action_new_page is row 0. The first page, which holds the
		// strokes, is row 1, so its thumbnail is checked at child 1.
		assertEquals(List.of(second, first), openFinder(a));
		assertTrue(hasInk(a.getPageListView().getChildAt(1).findViewById(R.id.thumbnail_view)));

		// The first tap only previews the page and keeps the finder open. A second tap on the same
		// row opens that page on the map.
		tapRow(a, first);
		assertSame(ScreenState.FINDER, a.getCurrentScreenState());
		assertTrue(hasInk(a.getPagePreviewView()));
		tapRow(a, first);
		assertSame(ScreenState.MAP, a.getCurrentScreenState());
		assertEquals(first, a.getBoardView().getPage().getUuid());
	}

	@Test
	public void aTapOnThePreviewOpensThePreviewedPage() throws Exception {
		final MainActivity a = App.startAccepted();
		final String page = a.getBoardView().getPage().getUuid();
		openFinder(a);
		tapRow(a, page);
		final long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (100, 100), with no ACTION_UP, is expected to open the previewed
		// page.
		a.getPagePreviewView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		settle();
		assertSame(ScreenState.MAP, a.getCurrentScreenState());
		assertEquals(page, a.getBoardView().getPage().getUuid());
	}

	@Test
	public void thePinToggleBringsAPageFirstAndBack() throws Exception {
		final MainActivity a = App.startAccepted();
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		final List<String> rows = openFinder(a);
		// Before pinning, the last row is the oldest page. Pinning it must move it to row 0 and
		// store the pin on the page. The pin button is then at row 0, and tapping it there clears
		// the pin.
		final String last = rows.get(rows.size() - 1);
		pin(a, rows.size() - 1);
		assertEquals(last, rows(a).get(0));
		assertTrue(Page.load(a.getBoardView().getMainData(), last).isPin());
		pin(a, 0);
		assertFalse(Page.load(a.getBoardView().getMainData(), last).isPin());
	}

	@Test
	public void theSearchBoxFiltersByContents() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData db = a.getBoardView().getMainData();
		final Page page = a.getBoardView().getPage();
		page.setContents("weekly plan");
		page.save(db);
		shadowOf(a).clickMenuItem(R.id.action_new_page);
		final List<String> all = openFinder(a);
		// The query matches the contents saved on the first page, so only its uuid is left. An
		// empty query brings back the full list in the same order.
		search(a, "plan");
		assertEquals(List.of(page.getUuid()), rows(a));
		search(a, "");
		assertEquals(all, rows(a));
	}

	/** Two strokes in a group on the page's centre node, saved through the model. */
	static void drawStrokes(MainActivity a) {
		final XMainData db = a.getBoardView().getMainData();
		// Stroke i runs from (100i, 0) to (100i + 50, 200), so the two lie side by side: (0, 0) to
		// (50, 200) and (100, 0) to (150, 200). The group is saved after both strokes.
		final Node centre = Node.loadMainCenterNode(db, a.getBoardView().getPage());
		final List<Stroke> strokes = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			strokes.add(Stroke.getInstance(centre, Color.BLACK, 3f,
					new ArrayList<>(List.of(new PointF(100 * i, 0), new PointF(100 * i + 50, 200)))));
			strokes.get(i).save(db);
		}
		Group.getInstance(centre, strokes, new ArrayList<Group>()).save(db);
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			App.idle();
		}
	}

	static List<String> openFinder(MainActivity a) throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_show_buffer);
		settle();
		return rows(a);
	}

	static List<String> rows(MainActivity a) throws Exception {
		final PageListView list = a.getPageListView();
		final List<String> uuids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each list item is a Cursor at its row, so the uuid is read row by row. A missing
			// uuid column throws.
			final Cursor c = (Cursor) list.getItemAtPosition(i);
			uuids.add(c.getString(c.getColumnIndexOrThrow("uuid")));
		}
		return uuids;
	}

	static void tapRow(MainActivity a, String pageUuid) throws Exception {
		a.getPageListView().performItemClick(null, rows(a).indexOf(pageUuid), 0);
		settle();
	}

	private static void pin(MainActivity a, int position) throws Exception {
		// getChildAt counts only the views on screen, so position must be a visible row.
		a.getPageListView().getChildAt(position).findViewById(R.id.pin_button).performClick();
		settle();
	}

	static void search(MainActivity a, String query) throws Exception {
		((SearchView) a.getActionBar().getCustomView()).setQuery(query, false);
		// The 600 ms wait comes before settle, so anything the query schedules by real time is due
		// when the looper is drained.
		Thread.sleep(600);
		settle();
	}

	/** Whether the view, drawn once its painters have run, shows a dark pixel. */
	private static boolean hasInk(View v) throws Exception {
		// Drawing twice, with a settle in between, lets painters that finish after the first draw
		// show their result in the second.
		final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		settle();
		v.draw(new Canvas(b));
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				// Only the red channel is tested: black has red 0, while a white pixel's 255 is
				// above the 160 cut-off.
				if (Color.red(b.getPixel(x, y)) < 160) {
					return true;
				}
			}
		}
		return false;
	}
}
