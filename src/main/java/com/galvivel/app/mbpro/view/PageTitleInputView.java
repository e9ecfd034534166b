/*
 * Vertical layout holding one single-line text field, preset with the given contents and padded 10
 * pixels on each side; getContents reads back whatever the field holds.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PageTitleInputView extends LinearLayout {
	private final EditText mEditText;

	final public String getContents() {
		return ((SpannableStringBuilder) mEditText.getText()).toString();
	}

	public PageTitleInputView(Context ctx, String contents) {
		super(ctx);

		mEditText = new EditText(ctx);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditText.setText(contents);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);

		addView(mEditText);
	}
}
