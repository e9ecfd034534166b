package com.galvivel.app.mbpro.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.Environment;

import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MbFileTasksTest {
	private IDataSource ds;
	private XMainData xmd;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ds = new DataSource(RuntimeEnvironment.getApplication());
		xmd = ds.getMainData();
	}

	private static List<PointF> points(float... xy) {
		final List<PointF> l = new ArrayList<PointF>();
		for (int i = 0; i < xy.length; i += 2) {
			l.add(new PointF(xy[i], xy[i + 1]));
		}
		return l;
	}

	@Test
	public void anExportedPageImportsBackWithNewUuids() {
		final List<String> pages = new ArrayList<String>(Page.getUuidList(xmd));
		final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		page.save(xmd);
		pages.add(page.getUuid());
		final Node center = Node.getInstanceAsMainCenter(page.getUuid());
		center.save(xmd);
		final Node child = Node.getInstance(page.getUuid());
		child.setParentNodeUuid(center.getUuid());
		child.save(xmd);
		Stroke.getInstance(center, 0xFFFF0000, 3f, points(0, 0, 5, 5)).save(xmd);
		final Stroke a = Stroke.getInstance(center, 0xFF00FF00, 2f, points(10, 10, 20, 20, 30, 15));
		final Stroke b = Stroke.getInstance(center, 0xFF0000FF, 2f, points(12, 30, 25, 40));
		final Group g = Group.getInstance(center, Arrays.asList(a, b), Collections.<Group>emptyList());
		g.save(xmd);
		for (final Stroke s : Arrays.asList(a, b)) {
			s.setInGroup(true);
			s.setParentGroupUuid(g.getUuid());
			s.save(xmd);
		}

		new AbstractMbFileExportTask(Arrays.asList(page.getUuid()), ds) {
			@Override
			protected Page loadPageInstanceFrom(String pageUuid) {
				return Page.load(xmd, pageUuid);
			}
		}.doInBackground();
		final File mbFile = new File(ExternalStorageUtils.getExportDir(), page.getUuid() + ".mb");
		assertTrue(mbFile.exists());
		new AbstractMbFileImportTask(new File[] { mbFile }, ds) {
		}.doInBackground();

		final List<String> newPages = new ArrayList<String>(Page.getUuidList(xmd));
		newPages.removeAll(pages);
		assertEquals(1, newPages.size());
		final Page imported = Page.load(xmd, newPages.get(0));
		final Node newCenter = Node.loadMainCenterNode(xmd, imported);
		assertNotEquals(center.getUuid(), newCenter.getUuid());
		assertEquals(2, Node.getRowCount(xmd, imported));
		assertEquals(3, Stroke.getRowCount(xmd, newCenter));
		final List<String> groups = Group.getUuidList(xmd, newCenter);
		assertEquals(1, groups.size());
		assertNotEquals(g.getUuid(), groups.get(0));
		final List<Stroke> inGroup = Stroke._loadStrokeListInGroup(xmd, Group.load(xmd, groups.get(0)));
		assertEquals(2, inGroup.size());
		for (final Stroke s : inGroup) {
			assertEquals(newCenter.getUuid(), s.getXxxUuid());
			assertNotEquals(a.getUuid(), s.getUuid());
			assertNotEquals(b.getUuid(), s.getUuid());
			assertEquals(2f, s.getWidth(), 0f);
		}
	}

	@Test
	public void anOlderAppsZipImportsAsAPage() throws Exception {
		final File dir = RuntimeEnvironment.getApplication().getCacheDir();
		final File zipFile = new File(dir, "classic.zip");
		final List<String> pages = new ArrayList<String>(Page.getUuidList(xmd));
		final String leaf = "{\"x\":60,\"y\":0,\"width\":40,\"height\":20,\"lineColor\":-16777216,"
				+ "\"drawingColor\":-16777216,\"drawingWidth\":2,\"subNodeList\":[]}";
		final String json = "{\"fileData\":{\"canvasScale\":1.0,\"themeName\":\"BLACKBOARD\"},"
				+ "\"nodeData\":{\"mainCenterNode\":{\"x\":0,\"y\":0,\"width\":80,\"height\":40,"
				+ "\"lineColor\":-16777216,\"drawingColor\":-65536,\"drawingWidth\":2,"
				+ "\"drawing\":{\"lineList\":[{\"x0\":0,\"y0\":0,\"x1\":10,\"y1\":10},"
				+ "{\"x0\":10,\"y0\":10,\"x1\":20,\"y1\":0}]},"
				+ "\"subNodeList\":[{\"node\":" + leaf + "}]}}}";
		final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		zos.putNextEntry(new ZipEntry("json/page1.json"));
		zos.write(json.getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();

		new AbstractClassicDataCopyTask(zipFile, new File(dir, "tmp"), new File(dir, "import"),
				"device", ds) {
		}.doInBackground();

		final List<String> newPages = new ArrayList<String>(Page.getUuidList(xmd));
		newPages.removeAll(pages);
		assertEquals(1, newPages.size());
		final Page page = Page.load(xmd, newPages.get(0));
		final Node center = Node.loadMainCenterNode(xmd, page);
		assertEquals(2, Node.getRowCount(xmd, page));
		final List<Stroke> strokes = new ArrayList<Stroke>();
		Stroke.loadStrokeList(xmd, center, new IStrokeCallbacker() {
			@Override
			public void call(Stroke s) {
				strokes.add(s);
			}
		});
		assertEquals(1, strokes.size());
		assertEquals(3, strokes.get(0).getPointList().size());
		assertEquals(0xFFFF0000, strokes.get(0).getColor());
	}
}
