/*
 * Builds a vertical panel of two HTML-rendered messages from the free-edition-limit and
 * consider-premium resources, followed by a checkbox labelled with the get-premium-now resource.
 * Padding separates the blocks, with a larger margin at the top and bottom of the panel. Callers
 * read isGetPremiumNow to learn whether the box is checked.
 */
package com.galvivel.app.mbstdfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lint is suppressed because only a Context constructor exists, so the view is built in code and
 * not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AboutPremiumView extends LinearLayout {
	private static int firstTopPadding = 30;
	private static int leftPadding = 30;
	private static int rightPadding = 30;
	private static int lastBottomPadding = 30;

	private CheckBox checkBox;

	AboutPremiumView(Context ctx) {
		super(ctx);

		String msg1 = getResources().getString(
				R.string.d_msg_free_edition_limit);
		String msg2 = getResources().getString(
				R.string.d_msg_please_consider_standard_premium);
		String msg3 = getResources().getString(
				R.string.d_msg_get_standard_premium_now);
		setOrientation(LinearLayout.VERTICAL);

		TextView label0 = new TextView(ctx);
		label0.setText(toHtml(msg1));
		// A bottom padding of 10 pixels plus the next label's top padding of 5 gives a 15-pixel
		// gap between the two messages.
		label0.setPadding(leftPadding, firstTopPadding, rightPadding, 10);
		addView(label0);

		TextView label1 = new TextView(ctx);
		label1.setText(toHtml(msg2));
		label1.setPadding(leftPadding, 5, rightPadding, 5);
		addView(label1);

		LinearLayout l2 = new LinearLayout(ctx);
		l2.setOrientation(LinearLayout.VERTICAL);
		// The checkbox is wrapped in its own layout so the final bottom padding closes the panel
		// below it.
		l2.setPadding(leftPadding, 5, rightPadding, lastBottomPadding);
		addView(l2);

		this.checkBox = new CheckBox(ctx);
		this.checkBox.setText(msg3);
		l2.addView(this.checkBox);
	}

	/**
	 * Reads the live check state, so the answer depends on when it is called.
	 */
	public boolean isGetPremiumNow() {
		return this.checkBox.isChecked();
	}

	private static CharSequence toHtml(String text) {
		return Html.fromHtml(text);
	}
}
