/*
 * Flattens a translucent color onto a background by alpha-blending each RGB channel, returning a
 * fully opaque color; the one-argument form blends onto white.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Color;

abstract class BaseColorUtils {

	protected static int fixColor(int selfColor) {
		return fixColor(Color.WHITE, selfColor);
	}
	protected static int fixColor(int parentColor, int selfColor) {
		
		final int srcR = Color.red(selfColor);
		final int srcG = Color.green(selfColor);
		final int srcB = Color.blue(selfColor);
		
		final int selfAlpha = Color.alpha(selfColor);
		
		final int dstR = Color.red(parentColor);
		final int dstG = Color.green(parentColor);
		final int dstB = Color.blue(parentColor);
		
		int newColor = selfColor;
		// Opaque colors pass through unchanged, and alpha 0 yields exactly the parent's RGB with
		// alpha 255.
		if (selfAlpha < 255) {
			float mAlpha = (float) selfAlpha / 255;
			
			int newR = (int) (srcR * mAlpha + dstR * (1.0f - mAlpha));
			int newG = (int) (srcG * mAlpha + dstG * (1.0f - mAlpha));
			int newB = (int) (srcB * mAlpha + dstB * (1.0f - mAlpha));

			newColor = Color.argb(255, newR, newG, newB);
		}
		return newColor;
	}
}
