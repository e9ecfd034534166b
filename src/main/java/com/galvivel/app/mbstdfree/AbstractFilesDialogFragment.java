/*
 * Yes/no confirmation dialog whose title and message come from the fragment arguments under the
 * keys "title" and "message". The message is rendered as HTML. The fragment listens to both
 * buttons itself and sends positive to doSomethingWhenYes and any other button to
 * doSomethingWhenNo.
 */
package com.galvivel.app.mbstdfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

abstract class AbstractFilesDialogFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static final CharSequence toHtml(String text){return Html.fromHtml(text);}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is shown; without them getArguments returns null
		// and this line fails.
		final String title = getArguments().getString("title");
		final String message = getArguments().getString("message");

		AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
		d.setTitle(title);
		d.setMessage(toHtml(message));
		d.setPositiveButton(R.string.yes_button_label, AbstractFilesDialogFragment.this);
		d.setNegativeButton(R.string.no_button_label, AbstractFilesDialogFragment.this);

		Dialog dialog = d.create();
		return dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button other than positive counts as no, so a subclass gets exactly one of the two
		// hooks per click.
		if(which==Dialog.BUTTON_POSITIVE){
			doSomethingWhenYes();
		}else{
			doSomethingWhenNo();
		}
	}

	/**
	 * Subclasses supply the actions; both run on the click callback after the dialog button is
	 * pressed.
	 */
	protected abstract void doSomethingWhenYes();
	protected abstract void doSomethingWhenNo();

}
