/*
 * Checks the pages content provider against a page made by CreateNewPageTask. The page must appear
 * in a query shaped like the finder's main listing and must load back by uuid. Saving a change to
 * it must notify observers of the provider's content URI.
 */
package com.galvivel.app.mbstdfree.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.task.CreateNewPageTask;
import com.galvivel.app.mbstdfree.db.provider.pages.PagesProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesProviderTest {

	@Test
	public void newPageIsListedInTheFinderLoadsBackAndItsChangeNotifiesTheList() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		final DataSource ds = new DataSource(ctx);
		final Page page = new CreateNewPageTask(ds, XThemeConfigFactory.createThemeConfig(), 0, 0).call();

		// the finder's primary listing (XLoaderCallbacks.onCreateLoader without a query)
		final Cursor c = ctx.getContentResolver().query(PagesProvider.CONTENT_URI, new String[] { "_id", "uuid" },
				"removed=? and folderId=? and ( status!=999 and status!=1000 )",
				new String[] { "0", "" + Page.FOLDER_ID_PRIMARY }, "pin DESC, updateTime DESC");
		final List<String> listed = new ArrayList<String>();
		while (c.moveToNext()) {
			listed.add(c.getString(1));
		}
		c.close();
		assertTrue(listed.contains(page.getUuid()));
		assertEquals(page.getUuid(), Page.load(ds.getMainData(), page.getUuid()).getUuid());

		final List<Uri> changed = new ArrayList<Uri>();
		// The observer also watches descendant URIs. With a null handler its onChange runs on the
		// notifying thread, so the list is filled by the time save returns.
		ctx.getContentResolver().registerContentObserver(PagesProvider.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changed.add(uri);
			}
		});
		page.setPin(true);
		page.updateUpdateTime(PageItemKey.pin);
		page.save(ds.getMainData());
		assertTrue(changed.contains(PagesProvider.CONTENT_URI));
		assertTrue(Page.load(ds.getMainData(), page.getUuid()).isPin());
	}
}
