/*
 * Tests toggle buttons against a stored pen color and accepts a button only when its color equals
 * that color.
 */
package com.galvivel.app.mbpro.pen;

class XPenConfigViewClosure implements IPenConfigViewClosure{
	private Integer currentSelectedPenColor;

	public Integer getCurrentSelectedPenColor() {
		return currentSelectedPenColor;
	}

	public void setCurrentSelectedPenColor(Integer currentSelectedPenColor) {
		this.currentSelectedPenColor = currentSelectedPenColor;
	}

	@Override
	public boolean call(final MyToggleButton b) {
		// Compares unboxed int values, so equal colors held in different Integer objects still
		// match.
		return currentSelectedPenColor != null
			&& b.getPenColor().intValue() == currentSelectedPenColor
				.intValue();
	}

}
