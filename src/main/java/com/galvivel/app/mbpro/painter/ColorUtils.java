/*
 * Passes a fixed translucent grey and the base color to the inherited fixColor to produce the
 * darker color.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Color;

class ColorUtils extends BaseColorUtils {

	static int darker(int baseColor) {
		int darkerColor = fixColor(
				Color.argb(0x99, 0xB1, 0xB1, 0xB1),
				baseColor
				);
		return darkerColor;
	}

}
