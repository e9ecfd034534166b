/*
 * Editor modes with stored integer codes; getInstance maps 0, 1 and 2 back, and any other code to
 * SIMPLE.
 */
package com.galvivel.app.mbstdfree;

enum EditorMode {
	UNKNOWN(0), SIMPLE(1), CLASSIC(2);

	private int mValue;

	private EditorMode(final int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static EditorMode getInstance(final int value) {
		return value == UNKNOWN.getValue() ? UNKNOWN : value == SIMPLE.getValue() ? SIMPLE
				: value == CLASSIC.getValue() ? CLASSIC : SIMPLE;
	}
}
