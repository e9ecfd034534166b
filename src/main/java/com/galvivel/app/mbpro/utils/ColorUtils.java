/*
 * Formats a color as "r,g,b", dropping alpha, and flattens translucent colors onto a parent color.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;

public class ColorUtils {

	public static String toString(int color) {
		return new StringBuilder().append(Color.red(color)).append(",")
				.append(Color.green(color)).append(",").append(Color.blue(color))
				.toString();
	}
	

	public static int fixColor(int parentColor, int selfColor) {
		int alapha = Color.alpha(selfColor);
		// A fully opaque color is returned unchanged. Any lower alpha produces a blended color
		// whose alpha is always 255.
		if (alapha < 255) {
			// かけ合わせる
			float Rsrc = ((float) Color.red(parentColor) / 255.0f);
			float Gsrc = ((float) Color.green(parentColor) / 255.0f);
			float Bsrc = ((float) Color.blue(parentColor) / 255.0f);

			float Rdst = ((float) Color.red(selfColor) / 255.0f);
			float Gdst = ((float) Color.green(selfColor) / 255.0f);
			float Bdst = ((float) Color.blue(selfColor) / 255.0f);

			final float alapha_ = (float) alapha / 255.0f;

			// The self color's alpha weights the parent channel, and its complement weights the
			// self channel. At alpha 0 the self RGB is kept, and as alpha rises the result moves
			// toward the parent.
			float Rfix = Rsrc * alapha_ + Rdst * (1.0f - alapha_);
			float Gfix = Gsrc * alapha_ + Gdst * (1.0f - alapha_);
			float Bfix = Bsrc * alapha_ + Bdst * (1.0f - alapha_);

			selfColor = Color.argb(255, (int) (Rfix * 255.0f),
					(int) (Gfix * 255.0f), (int) (Bfix * 255.0f));
		}
		return selfColor;
	}
}
