package com.galvivel.app.mbstdfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.robolectric.shadows.ShadowDialog;

/** What a user does first: launch the app and answer the EULA dialog. */
public class App {
	public static MainActivity start(boolean accept) throws Exception {
		final MainActivity activity = (MainActivity) Host.start();
		final AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		checkBoxOf(eula.getWindow().getDecorView()).setChecked(accept);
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

	private static CheckBox checkBoxOf(View view) {
		if (view instanceof CheckBox) {
			return (CheckBox) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final CheckBox found = checkBoxOf(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
