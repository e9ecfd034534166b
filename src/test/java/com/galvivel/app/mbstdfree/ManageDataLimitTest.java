/*
 * Adds eight pages to the started app's one, exports them all as .mb files through the manage-data
 * dialog, moves the files to the import folder, and imports twice. The free limit must cap the
 * count at ten. On the second import, the add-page dialog title is expected.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageDataLimitTest {
	@Test
	public void theFreeLimitCutsTheImportListAndThenShowsThePremiumDialog() throws Exception {
		final MainActivity a = App.startAccepted();
		final XMainData xmd = a.getBoardView().getMainData();
		// The start's page plus these eight make nine, one below the ten expected after importing.
		for (int i = 0; i < 8; i++) {
			final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
			page.save(xmd);
			Node.getInstanceAsMainCenter(page.getUuid()).save(xmd);
		}
		ManageDataTest.finderSelectingFirst(a);
		ManageDataTest.manage(a, R.string.d_item_export_mb_all);
		// Each page's export file moves from the export folder to the import folder. A false from
		// renameTo fails the test.
		for (final String uuid : Page.getUuidList(xmd)) {
			assertTrue(new File(ExternalStorageUtils.getExportDir(), uuid + ".mb")
					.renameTo(new File(ExternalStorageUtils.getImportDir(), uuid + ".mb")));
		}

		ManageDataTest.manage(a, R.string.d_item_import_mb);
		assertEquals(10, Page.getRowCount(xmd));
		// Nine files were moved in and eight are left, so one was used to reach ten pages.
		assertEquals(8, ExternalStorageUtils.getImportDir().listFiles().length);

		// A second import at ten pages adds none, and the latest dialog's title is expected to be
		// the add-page one.
		ManageDataTest.manage(a, R.string.d_item_import_mb);
		assertEquals(10, Page.getRowCount(xmd));
		assertEquals(a.getString(R.string.d_title_add_page),
				shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
	}
}
