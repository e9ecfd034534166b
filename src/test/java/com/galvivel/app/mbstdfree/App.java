/*
 * Drives the app the way a user would, on top of Host: start launches the activity, sets the EULA
 * dialog's checkbox and presses its positive button, and the preference helpers search the first
 * ListView under a window for a Preference by key. Steps that post work end by draining the main
 * looper, so callers see their effects at once. click relies on pref, which fails the test when no
 * row has the key.
 */
package com.galvivel.app.mbstdfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/** What a user does: launch the app, answer the EULA dialog, tap a preference. */
public class App {
	/**
	 * The EULA is taken to be the latest dialog left by Host.start. The checkbox value at the
	 * moment the positive button is pressed is the answer: MainActivityStartTest expects true to
	 * accept and false to finish the activity.
	 */
	public static MainActivity start(boolean accept) throws Exception {
		final MainActivity activity = (MainActivity) Host.start();
		final AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		Host.find(eula.getWindow().getDecorView(), CheckBox.class).setChecked(accept);
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return activity;
	}

	public static MainActivity startAccepted() throws Exception {
		return start(true);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The preference with this key on a preferences screen. */
	public static Preference pref(Activity s, String key) {
		final ListAdapter adapter = Host.find(s.getWindow().getDecorView(), ListView.class).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference
					&& key.equals(((Preference) adapter.getItem(i)).getKey())) {
				return (Preference) adapter.getItem(i);
			}
		}
		// fail throws an AssertionError, so this return is never reached; it only satisfies the
		// compiler.
		fail("no preference " + key);
		return null;
	}

	/** Taps the row of the preference with this key. */
	public static void click(Activity s, String key) {
		final ListView list = Host.find(s.getWindow().getDecorView(), ListView.class);
		final ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// pref is looked up again for each row and fails the test when the key is absent. A
			// row matches only when it is the very same object the adapter returned.
			if (adapter.getItem(i) == pref(s, key)) {
				list.performItemClick(null, i, adapter.getItemId(i));
			}
		}
		idle();
	}
}
