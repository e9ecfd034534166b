/*
 * Drives the finder's page settings menu through the main activity under Robolectric, then checks
 * the database. Each test starts the app, opens the finder and selects the current page through
 * select, clicks a menu item and answers any dialog. It then checks Page, Node, Stroke and Group
 * rows through the board's XMainData. A copy is expected to keep the page contents and a collapsed
 * centre node, and deleting a page is expected to remove the strokes and groups drawn on it.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finder, select a page, menu page settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageSettingsTest {
	@Test
	public void editsTheContentsThenMakesACopyOfThePage() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData db = a.getBoardView().getMainData();
		final String page = a.getBoardView().getPage().getUuid();
		// The rows listed before the copy are kept so that the copy can be found later as the one
		// row not in this list.
		final List<String> before = select(a, page);
		shadowOf(a).clickMenuItem(R.id.action_edit_page_contents);
		// Idling lets the contents dialog appear before it is fetched as the latest dialog.
		App.idle();
		final AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		Host.find(input.getWindow().getDecorView(), EditText.class).setText("weekly plan");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FinderTest.settle();
		assertEquals("weekly plan", Page.load(db, page).getContents());
		final Node center = Node.loadMainCenterNode(db, page);
		// Collapsing and saving the centre node before copying lets the last assertion check that
		// node state goes into the copy, not only the page contents.
		center.setCollapsed(true);
		center.save(db);

		shadowOf(a).clickMenuItem(R.id.action_make_page_copy);
		FinderTest.settle();
		final List<String> after = FinderTest.rows(a);
		// Removing the earlier rows leaves only the new copy, so exactly one row must remain.
		after.removeAll(before);
		assertEquals(1, after.size());
		assertEquals("weekly plan", Page.load(db, after.get(0)).getContents());
		assertTrue(Node.loadMainCenterNode(db, after.get(0)).isCollapsed());
	}

	@Test
	public void deletingAPageEmptiesTheTrashOfItsStrokesAndGroups() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData db = a.getBoardView().getMainData();
		// Counts are taken before strokes are drawn. After the page is deleted they must be back
		// to these numbers, so its strokes and groups are removed from the tables rather than left
		// behind.
		final long strokes = Stroke.getRowCount(db);
		final long groups = Group.getRowCount(db);
		final String page = a.getBoardView().getPage().getUuid();
		FinderTest.drawStrokes(a);
		select(a, page);
		shadowOf(a).clickMenuItem(R.id.action_delete_page);
		App.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FinderTest.settle();
		assertFalse(Page.exists(db, page));
		assertFalse(FinderTest.rows(a).contains(page));
		assertEquals(strokes, Stroke.getRowCount(db));
		assertEquals(groups, Group.getRowCount(db));
	}

	/** Opens the finder, selects the page and opens the page settings menu; gives the rows. */
	private static List<String> select(MainActivity a, String page) throws Exception {
		final List<String> rows = FinderTest.openFinder(a);
		FinderTest.tapRow(a, page);
		shadowOf(a).clickMenuItem(R.id.action_page_settings);
		return rows;
	}
}
