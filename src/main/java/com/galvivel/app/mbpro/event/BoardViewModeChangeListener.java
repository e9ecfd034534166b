/*
 * Single callback notified with a BoardViewModeChangeEvent when the board view mode changes.
 */
package com.galvivel.app.mbpro.event;

public interface BoardViewModeChangeListener {
	public void modeChanged(BoardViewModeChangeEvent e);
}
