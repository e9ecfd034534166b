/*
 * Checks the export menu's rows by index. Each test starts with an accepted EULA, opens the export
 * dialog and clicks one row. It then waits through ManageDataTest.waitIdle and reads the next
 * activity the app asked to start. Exported PNGs are decoded from the file the intent points at,
 * and their pixel size is compared with a PaperSize.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galvivel.app.mbpro.pdf.PaperSize;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
	/**
	 * Returns null when the chosen row started no activity, which is what the tests expect of rows
	 * 2 and 3.
	 */
	private static Intent export(MainActivity a, int row) throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_export);
		App.idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
		ManageDataTest.waitIdle();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Compares only the decoded width and height, not the pixels. The whole PNG is read into
	 * memory before decoding.
	 */
	private static void assertSize(PaperSize size, File png) throws Exception {
		final byte[] bytes = Files.readAllBytes(png.toPath());
		final Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(size.getWidth(), b.getWidth());
		assertEquals(size.getHeight(), b.getHeight());
	}

	@Test
	public void pngPreviewViewsTheExportedFileAtTheMediumSize() throws Exception {
		final MainActivity a = App.startAccepted();
		final Intent view = export(a, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/png", view.getType());
		assertSize(PaperSize.getInstanceForPngMedium(), new File(view.getData().getPath()));
	}

	@Test
	public void pdfRowsDoNothingAndSendToAnotherAppAttachesTheSmallPng() throws Exception {
		final MainActivity a = App.startAccepted();
		// Each export call takes the next started activity off the queue. The null checks on rows
		// 2 and 3 therefore show neither row started anything before row 1 is clicked.
		assertNull(export(a, 2));
		assertNull(export(a, 3));
		final Intent send = export(a, 1);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertSize(PaperSize.getInstanceForPngSmall(),
				new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}
}
