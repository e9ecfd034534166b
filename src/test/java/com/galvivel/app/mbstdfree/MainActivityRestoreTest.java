package com.galvivel.app.mbstdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Environment;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/** A first start with an empty store and .mb files in the documents folder; "yes" restores them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityRestoreTest {
	@Test
	public void yesRestoresThePagesOfTheDocumentsFolder() throws Exception {
		final String a = writeMbFile("first");
		final String b = writeMbFile("second");
		final MainActivity activity = (MainActivity) Host.start();
		final BoardView board = activity.getBoardView();
		final XMainData xmd = board.getMainData();
		assertEquals(0, Page.getRowCount(xmd));

		restoreAndWait(activity);
		assertEquals(2, Page.getRowCount(xmd));
		assertEquals(1, Node.getRowCount(xmd, Page.load(xmd, a)));
		assertEquals("second", Page.load(xmd, b).getContents());
		assertTrue(board.getPage().getUuid().equals(a) || board.getPage().getUuid().equals(b));
	}

	/** Answers "yes" to the restore dialog and waits until the board shows a restored page. */
	static void restoreAndWait(MainActivity activity) throws Exception {
		answerRestoreDialog(activity, DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < 100 && activity.getBoardView().getPage() == null; i++) {
			Thread.sleep(50);
			App.idle();
		}
	}

	/** Answers the restore dialog, shown over the first run's EULA dialog. */
	static void answerRestoreDialog(MainActivity activity, int button) {
		final DialogFragment d = (DialogFragment) activity.getFragmentManager()
				.findFragmentByTag("restore_mb_files_dialog");
		((AlertDialog) d.getDialog()).getButton(button).performClick();
		App.idle();
	}

	/** Writes a page with its centre node, then any more list items, in the format of the program's .mb export. */
	static String writeMbFile(String contents, String... items) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final String page = UUID.randomUUID().toString();
		final File file = new File(ExternalStorageUtils.getDocumentsDir(), page + ".mb");
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), "UTF-8")) {
			w.write("{\"header\":{\"name\":\"mbjson\",\"version\":\"1.2\",\"pageUuid\":\"" + page
					+ "\",\"contents\":\"" + contents + "\",\"themeName\":\"\"},\"list\":[{\"dataType\":\"NODE\",\"json\":"
					+ NodeJson.toJson(Node.getInstanceAsMainCenter(page)) + "}" + String.join("", items) + "]}");
		}
		return page;
	}
}
