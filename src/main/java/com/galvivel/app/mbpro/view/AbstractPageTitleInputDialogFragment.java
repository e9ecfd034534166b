/*
 * Builds an AlertDialog for entering a page title. Subclasses supply the title and button labels,
 * and the caller supplies the PageTitleInputView shown as content.
 */
package com.galvivel.app.mbpro.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

public abstract class AbstractPageTitleInputDialogFragment extends DialogFragment
implements DialogInterface.OnClickListener {
	protected abstract String getTitle();

	protected abstract String getPositiveButtonLabel();

	protected abstract String getNegativeButtonLabel();


	final protected Dialog createMyInputDialog(final PageTitleInputView pageTitleInputView) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getTitle());
				builder.setView(pageTitleInputView);
				// Positive clicks go to this fragment's own onClick, which concrete subclasses
				// implement.
				builder.setPositiveButton(getPositiveButtonLabel(), this);
				builder.setNegativeButton(getNegativeButtonLabel(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
							}
						});
		final AlertDialog dialog = builder.create();
		return dialog;
	}
}
