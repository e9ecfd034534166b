/*
 * Holds a node's border type value, whose bit 0x80 doubles as its collapsed flag.
 */
package com.galvivel.app.mbpro.old.model;

class NodeCollapsedCalcHelper {

	/**
	 * Bit 0x80 holds the collapsed flag.
	 */
	private int _borderType;

	public final void setBorderType(int borderType) {
		this._borderType = borderType;
	}

	public final int getBorderType() {
		return _borderType;
	}

	public boolean isCollapsed() {
		return (_borderType & 0x80) == 0x80;
	}

	public void setCollapsed(boolean collapsed) {
		if (!collapsed) {
			// Keeps only the low seven bits, clearing 0x80 and every higher bit.
			_borderType &= 0x7f;
		} else {
			_borderType |= 0x80;
		}
	}

}
