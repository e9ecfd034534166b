/*
 * Robolectric tests of the manage-data menu: a selected page exported as a gzip-compressed .mb
 * file and imported back, an .mb file with one corrupted value, and a zip of JSON pages in the
 * older app's layout. Each test reaches the menu through manage, which opens the dialog, picks a
 * row by its label, presses OK and then waits in waitIdle until any progress dialog has closed.
 * finderSelectingFirst must run first where a test needs a selected page. New pages are found by
 * comparing the page UUID list taken before the import with the list after it.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PointF;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForZip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageDataTest {
	/** Runs the looper until a task's progress dialog, if one shows, is closed. */
	static void waitIdle() throws Exception {
		// At most 600 passes of 50 ms, so the wait ends after about 30 s even if a progress dialog
		// never closes; it then returns without failing.
		for (int i = 0; i < 600; i++) {
			Thread.sleep(50);
			App.idle();
			final Dialog d = ShadowDialog.getLatestDialog();
			// The first ten passes (about half a second) always run, so a task has time to show
			// its progress dialog before the absence of one is read as done.
			if (i >= 10 && !(d instanceof ProgressDialog && d.isShowing())) {
				return;
			}
		}
	}

	/** Finder, first row selected; returns its page. */
	static String finderSelectingFirst(MainActivity a) throws Exception {
		// The finder opens from the show-buffer menu item; a click on row 0 selects its page, and
		// the selected UUID is read back after the looper runs.
		shadowOf(a).clickMenuItem(R.id.action_show_buffer);
		waitIdle();
		final PageListView finder = (PageListView) a.findViewById(R.id.page_list_view);
		finder.performItemClick(null, 0, 0);
		App.idle();
		return finder.getSelectedPageUuid();
	}

	/** Menu manage data, picks the row labelled by itemId and presses OK. */
	static void manage(MainActivity a, int itemId) throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_manage_data);
		App.idle();
		final AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		final String label = a.getString(itemId);
		int row = 0;
		// Rows are matched by their label text, so the test does not depend on the order of the
		// dialog's items.
		while (!label.equals(d.getListView().getAdapter().getItem(row))) {
			row++;
		}
		shadowOf(d).clickOnItem(row);
		// OK starts the chosen action; waitIdle then waits for its progress dialog to go away.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitIdle();
	}

	/**
	 * Copies the current UUID list before removing the old entries, so the before list is left as
	 * it was; with before [A, B] and now [A, B, C] the result is [C].
	 */
	private static List<String> newPages(XMainData xmd, List<String> before) {
		final List<String> l = new ArrayList<String>(Page.getUuidList(xmd));
		l.removeAll(before);
		return l;
	}

	/**
	 * Reads the values in x, y pairs, so it expects an even count: (10, 10, 20, 20) gives the
	 * points (10, 10) and (20, 20).
	 */
	private static List<PointF> points(float... xy) {
		final List<PointF> l = new ArrayList<PointF>();
		for (int i = 0; i < xy.length; i += 2) {
			l.add(new PointF(xy[i], xy[i + 1]));
		}
		return l;
	}

	@Test
	public void theSelectedPageExportsAsAnMbFileAndImportsBackWithNewUuids() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData xmd = a.getBoardView().getMainData();
		final String pageUuid = finderSelectingFirst(a);
		final Node center = Node.loadMainCenterNode(xmd, Page.load(xmd, pageUuid));
		final Stroke s1 = Stroke.getInstance(center, 0xFF00FF00, 2f, points(10, 10, 20, 20, 30, 15));
		final Stroke s2 = Stroke.getInstance(center, 0xFF0000FF, 2f, points(12, 30, 25, 40));
		// The group is saved first; each stroke is then marked as in the group, given the group's
		// UUID and saved again, so the stored rows link both ways.
		final Group g = Group.getInstance(center, Arrays.asList(s1, s2), Collections.<Group>emptyList());
		g.save(xmd);
		for (final Stroke s : Arrays.asList(s1, s2)) {
			s.setInGroup(true);
			s.setParentGroupUuid(g.getUuid());
			s.save(xmd);
		}

		// The export writes <pageUuid>.mb into the export directory, which is where mbFile is
		// looked for.
		manage(a, R.string.d_item_export_mb_selected);
		final File mbFile = new File(ExternalStorageUtils.getExportDir(), pageUuid + ".mb");
		final File toImport = new File(ExternalStorageUtils.getImportDir(), mbFile.getName());
		// The import reads from the import directory, so the exported file is moved there under
		// the same name.
		assertTrue(mbFile.renameTo(toImport));
		final List<String> before = Page.getUuidList(xmd);
		manage(a, R.string.d_item_import_mb);

		// A finished import takes the file out of the import directory and leaves a copy under the
		// same name in the import backup directory.
		assertFalse(toImport.exists());
		assertTrue(new File(ExternalStorageUtils.getImportBackupDir(), mbFile.getName()).exists());
		final List<String> pages = newPages(xmd, before);
		assertEquals(1, pages.size());
		final Node newCenter = Node.loadMainCenterNode(xmd, Page.load(xmd, pages.get(0)));
		// The imported page gets fresh UUIDs for its centre node, its group and both strokes,
		// while each stroke still points at the new centre node.
		assertNotEquals(center.getUuid(), newCenter.getUuid());
		final List<String> groups = Group.getUuidList(xmd, newCenter);
		assertEquals(1, groups.size());
		assertNotEquals(g.getUuid(), groups.get(0));
		final List<Stroke> inGroup = Stroke._loadStrokeListInGroup(xmd, Group.load(xmd, groups.get(0)));
		assertEquals(2, inGroup.size());
		for (final Stroke s : inGroup) {
			assertEquals(newCenter.getUuid(), s.getXxxUuid());
			assertNotEquals(s1.getUuid(), s.getUuid());
			assertNotEquals(s2.getUuid(), s.getUuid());
		}
	}

	@Test
	public void anMbFileWithABrokenItemImportsWhatCameBeforeItAndMovesOn() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData xmd = a.getBoardView().getMainData();
		final String pageUuid = finderSelectingFirst(a);
		final Node center = Node.loadMainCenterNode(xmd, Page.load(xmd, pageUuid));
		// A single stroke gives the export exactly one strokeWidth value to corrupt.
		Stroke.getInstance(center, 0xFF00FF00, 2f, points(10, 10, 20, 20)).save(xmd);
		manage(a, R.string.d_item_export_mb_selected);
		final File mbFile = new File(ExternalStorageUtils.getExportDir(), pageUuid + ".mb");
		final StringBuilder sb = new StringBuilder();
		// The .mb file is gzip-compressed UTF-8 text, read one char at a time into sb.
		final Reader r = new InputStreamReader(new GZIPInputStream(new FileInputStream(mbFile)), "UTF-8");
		for (int c = r.read(); c >= 0; c = r.read()) {
			sb.append((char) c);
		}
		r.close();
		// Only the first numeric strokeWidth is swapped for a string; the assertNotEquals confirms
		// the pattern matched, so the import really meets a broken value.
		final String broken = sb.toString().replaceFirst("\"strokeWidth\":[0-9.]+", "\"strokeWidth\":\"wide\"");
		assertNotEquals(sb.toString(), broken);
		final File toImport = new File(ExternalStorageUtils.getImportDir(), mbFile.getName());
		final Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(toImport)), "UTF-8");
		w.write(broken);
		w.close();
		final List<String> before = Page.getUuidList(xmd);

		manage(a, R.string.d_item_import_mb);

		// Despite the broken item, the file is consumed and exactly one new page appears, holding
		// one node row.
		assertFalse(toImport.exists());
		final List<String> pages = newPages(xmd, before);
		assertEquals(1, pages.size());
		assertEquals(1, Node.getRowCount(xmd, Page.load(xmd, pages.get(0))));
	}

	@Test
	public void anOlderAppsZipImportsAsAPage() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData xmd = a.getBoardView().getMainData();
		// A childless node in the older layout, used as the centre's single sub node.
		final String leaf = "{\"x\":60,\"y\":0,\"width\":40,\"height\":20,\"lineColor\":-16777216,"
				+ "\"drawingColor\":-16777216,\"drawingWidth\":2,\"subNodeList\":[]}";
		// One page: the main centre node has a drawing of two joined lines, (0,0)-(10,10) and
		// (10,10)-(20,0), drawingColor -65536 and one sub node.
		final String json = "{\"fileData\":{\"canvasScale\":1.0,\"themeName\":\"BLACKBOARD\"},"
				+ "\"nodeData\":{\"mainCenterNode\":{\"x\":0,\"y\":0,\"width\":80,\"height\":40,"
				+ "\"lineColor\":-16777216,\"drawingColor\":-65536,\"drawingWidth\":2,"
				+ "\"drawing\":{\"lineList\":[{\"x0\":0,\"y0\":0,\"x1\":10,\"y1\":10},"
				+ "{\"x0\":10,\"y0\":10,\"x1\":20,\"y1\":0}]},"
				+ "\"subNodeList\":[{\"node\":" + leaf + "}]}}}";
		// The zip goes to the path getZipFile gives, which is where the classic-data import looks.
		final ZipOutputStream zos = new ZipOutputStream(
				new FileOutputStream(ExternalStorageUtilsForZip.getZipFile()));
		zos.putNextEntry(new ZipEntry("json/page1.json"));
		zos.write(json.getBytes("UTF-8"));
		zos.closeEntry();
		// A page whose drawing line lacks its end fails to convert and is left out, not half-made.
		zos.putNextEntry(new ZipEntry("json/page2.json"));
		zos.write(json.replace(",\"y1\":0}", "}").getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();
		final List<String> before = Page.getUuidList(xmd);
		finderSelectingFirst(a);

		manage(a, R.string.d_item_import_classic_data);

		final List<String> pages = newPages(xmd, before);
		// Only page1 converts, so exactly one page is new.
		assertEquals(1, pages.size());
		final Page page = Page.load(xmd, pages.get(0));
		// Two node rows: the main centre and the leaf.
		assertEquals(2, Node.getRowCount(xmd, page));
		final List<Stroke> strokes = new ArrayList<Stroke>();
		Stroke.loadStrokeList(xmd, Node.loadMainCenterNode(xmd, page), new IStrokeCallbacker() {
			@Override
			public void call(Stroke s) {
				strokes.add(s);
			}
		});
		// The two joined lines come in as one stroke of three points, (0,0), (10,10) and (20,0);
		// -65536 is the int form of the colour 0xFFFF0000.
		assertEquals(1, strokes.size());
		assertEquals(3, strokes.get(0).getPointList().size());
		assertEquals(0xFFFF0000, strokes.get(0).getColor());
	}
}
