/*
 * Holds the most recently selected node cell and the time it was selected, so that a later tap can
 * be judged a double tap.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Calendar;

class PreviousSelectedNodeCellKeeper {

	private INodeCell _nodeCell;
	private Long _selectedTime;

	final void clear() {
		_nodeCell = null;
		_selectedTime = null;
	}

	final INodeCell getNodeCell() {
		return _nodeCell;
	}

	final void setNodeCell(INodeCell nc) {
		_nodeCell = nc;
		long now = Calendar.getInstance().getTimeInMillis();
		_selectedTime = now;
	}

	final void setSelectedTime(long aLong) {
		_selectedTime = aLong;
	}

	final Long getSelectedTime() {
		return _selectedTime;
	}

	/**
	 * True only when a time is stored and less than 1000 ms have passed, e.g. stored 5000 and now
	 * 5800 gives true; with no stored time it is false.
	 */
	final boolean isAsDoubleTap() {
		boolean r = false;
		if (_selectedTime != null) {
			final float doubleTapIntervalMillis = 1000f;
			long now = Calendar.getInstance().getTimeInMillis();
			if ((now - _selectedTime) < doubleTapIntervalMillis) {
				r = true;
			}
		}
		return r;
	}
}
