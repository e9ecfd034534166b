/*
 * Carries the board view's new mode, one of the MODE_ constants (0x1 or 0x2), to
 * BoardViewModeChangeListener.
 */
package com.galvivel.app.mbpro.event;

public class BoardViewModeChangeEvent {
	public static int MODE_MAP = 0x1;
	public static int MODE_NODE_EDITOR = 0x2;

	private int mode;

	public final int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public BoardViewModeChangeEvent(int mode) {
		this.mode = mode;
	}
}
