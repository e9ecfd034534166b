/*
 * Builds a vertical panel with HTML-rendered text from the EULA resource above a checkbox labelled
 * with the acceptance resource. The text is capped at ten visible lines and scrolls inside its
 * label. Callers read isEulaAccepted to learn whether the box is checked at that moment.
 */
package com.galvivel.app.mbstdfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lint is suppressed because the view only has a Context constructor and so cannot be inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
class AboutEulaView extends LinearLayout {
	/**
	 * These values go straight to setPadding, which takes raw pixels, so the spacing does not
	 * scale with screen density.
	 */
	private static int firstTopPadding = 30;
	private static int leftPadding = 30;
	private static int rightPadding = 30;
	private static int lastBottomPadding = 30;

	private CheckBox checkBox;

	AboutEulaView(Context ctx) {
		super(ctx);

		String msg1 = getResources().getString(
				R.string.d_msg_eula_contents);
		String msg3 = getResources().getString(
				R.string.d_msg_eula_accept);

		setOrientation(LinearLayout.VERTICAL);

		TextView label0 = new TextView(ctx);
		label0.setText(toHtml(msg1));
		label0.setPadding(leftPadding, firstTopPadding, rightPadding, 10);
		// With ScrollingMovementMethod, limiting the label to ten lines makes long text scroll
		// inside the label instead of stretching the panel.
		label0.setMaxLines(10);
		label0.setMovementMethod(ScrollingMovementMethod.getInstance());
		addView(label0);

		LinearLayout l2 = new LinearLayout(ctx);
		l2.setOrientation(LinearLayout.VERTICAL);
		// The checkbox sits in its own container so it gets a tighter top gap and the bottom
		// padding that closes the panel.
		l2.setPadding(leftPadding, 5, rightPadding, lastBottomPadding);
		addView(l2);

		this.checkBox = new CheckBox(ctx);
		this.checkBox.setText(msg3);
		l2.addView(this.checkBox);
	}

	public boolean isEulaAccepted() {
		// Reflects the current check state; nothing is stored when the box changes.
		return this.checkBox.isChecked();
	}

	private static CharSequence toHtml(String text) {
		return Html.fromHtml(text);
	}
}
